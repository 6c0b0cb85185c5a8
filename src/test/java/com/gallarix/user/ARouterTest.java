package com.gallarix.user;

import static org.junit.Assert.assertTrue;

import com.alibaba.android.arouter.launcher.ARouter;
import com.gallarix.user.ui.fragment.MainTab5Fragment;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** ARouter finds the route tables on the class path and builds what a path names. */
@RunWith(RobolectricTestRunner.class)
public class ARouterTest {
  @After
  public void resetARouter() {
    ARouter.getInstance().destroy();
  }

  @Test
  public void initFrameLetsARouterResolveTabFragments() {
    ARouter.openDebug(); // lets destroy() reset ARouter's static state after the test
    MyApp.myApp.initFrame();
    assertTrue(ARouter.getInstance().build("/app/MainTab5Fragment").navigation() instanceof MainTab5Fragment);
  }
}
