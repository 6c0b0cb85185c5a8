package com.gallarix.user;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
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
  public void aRouteStartsItsScreenAndTheInjectorFillsTheAutowiredField() {
    LaunchApp.startServer();
    ARouter.openDebug(); // lets destroy() reset ARouter's static state after the test
    MyApp.myApp.initFrame();
    ARouter.getInstance().build("/app/ProductActivity").withString("iuid", "p-7").navigation();

    Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    assertEquals(ProductActivity.class.getName(), started.getComponent().getClassName());
    ProductActivity product = Robolectric.buildActivity(ProductActivity.class, started).create().get();
    assertEquals("p-7", product.mIuid);
  }
}
