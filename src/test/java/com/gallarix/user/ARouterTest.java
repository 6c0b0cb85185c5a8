package com.gallarix.user;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import com.alibaba.android.arouter.launcher.ARouter;
import com.gallarix.user.ui.activity.ProductActivity;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** ARouter finds the route tables on the class path, starts what a path names and injects its extras. */
@RunWith(RobolectricTestRunner.class)
public class ARouterTest {
  @After
  public void resetARouter() {
    ARouter.getInstance().destroy();
  }

  @Test
  public void aRouteStartsItsScreenAndTheInjectorFillsTheAutowiredField() throws InterruptedException {
    LaunchApp.startServer();
    ARouter.openDebug(); // lets destroy() reset ARouter's static state after the test
    MyApp.myApp.initFrame();
    ARouter.getInstance().build("/app/ProductActivity").withString("iuid", "p-7").navigation();

    Intent started = null; // the interceptors run on ARouter's thread, which then starts the screen on the main one
    for (int i = 0; i < 100 && started == null; i++) {
      Thread.sleep(20);
      shadowOf(Looper.getMainLooper()).idle();
      started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
    assertEquals(ProductActivity.class.getName(), started.getComponent().getClassName());
    ProductActivity product = Robolectric.buildActivity(ProductActivity.class, started).create().get();
    assertEquals("p-7", product.mIuid);
  }
}
