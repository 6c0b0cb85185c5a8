/*
 * Drives the login screen through LaunchApp against the shared replacement server, reading the SMS
 * code from the server's store instead of a phone. Each test launches the app, accepts the
 * agreement and opens the login screen from the Messages tab, then types the number, asks for a
 * code and logs in. The @After step logs out, destroys ARouter and puts login_class back to "1",
 * so neither the saved login nor the second test's mode leaks into the next test. The store is
 * locked while it is read or changed, as LaunchApp does.
 */
package com.gallarix.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.webkit.WebView;
import com.alibaba.android.arouter.launcher.ARouter;
import com.gallarix.server.ReplacementServer;
import com.gallarix.server.Store;
import com.gallarix.user.ui.activity.MainActivity;
import com.gallarix.user.ui.activity.MessageLoginActivity;
import com.gallarix.user.util.UserUtil;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

/** Logging in with the phone number and the SMS code, from the Messages tab. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class LoginTest {
  /**
   * A fresh LaunchApp per test, so its screen stack starts empty, while the server it starts is
   * static and shared by every test class.
   */
  private final LaunchApp app = new LaunchApp();

  @After
  public void reset() {
    UserUtil.INSTANCE.logout(); // SPUtils keeps its preferences from test to test
    ARouter.getInstance().destroy();
    // The second test switches login_class to "3"; restoring it here makes the result independent
    // of test order.
    synchronized (LaunchApp.startServer().store) {
      LaunchApp.startServer().store.record("login_settings").put("login_class", "1"); // the seed's mode
    }
  }

  @Test
  public void theSmsCodeTheServerSentLogsTheUserIn() {
    ReplacementServer server = LaunchApp.startServer();
    ARouter.openDebug(); // lets destroy() reset ARouter's static state after the test
    app.launch();
    app.click("tv_agree_deal", 0);
    app.click("ll_main_tab4", 0); // logged out: the Messages tab opens the login screen
    assertTrue(app.top() instanceof MessageLoginActivity);
    // tap finds no view with this exact text, so it presses the ClickableSpan of that text; page()
    // then fetches the WebView's URL from the server because Robolectric draws no web page.
    assertTrue(app.tap("《隐私政策》"));
    assertTrue(LaunchApp.page((WebView) app.find("wv_web1_view", 0)).contains("隐私政策 我们仅为提供服务收集"));
    app.back();

    app.type("et_login2_username", "13800000001");
    app.click("tv_login2_code", 0);
    // The code request is asynchronous; await settles until the server has recorded a code for
    // this phone, giving up after 30 s.
    assertTrue(app.await(() -> server.store.find("sms_codes", "phone", "13800000001") != null));
    String code;
    synchronized (server.store) {
      code = server.store.find("sms_codes", "phone", "13800000001").getString("code");
    }
    // The wrong code must differ from the real one: if the server sent 000000, 111111 is typed,
    // otherwise 000000.
    app.type("et_login2_code", code.equals("000000") ? "111111" : "000000"); // a wrong code first
    app.click("ck_messg_login", 0);
    app.click("tv_login2", 0);
    // newToasts returns only toasts shown since its last call, so await keeps polling until the
    // error toast appears among the fresh ones.
    assertTrue(app.await(() -> app.newToasts().contains("验证码错误或已过期")));
    assertFalse(UserUtil.INSTANCE.isLogin());

    app.type("et_login2_code", code);
    app.click("tv_login2", 0);
    assertTrue(app.await(UserUtil.INSTANCE::isLogin));
    synchronized (server.store) {
      // The token the app saved must be the one the store holds for u1001; the stored token is
      // then blanked.
      assertEquals(server.store.user("u1001").getString("token"), UserUtil.INSTANCE.getToken());
      server.store.user("u1001").put("token", "");
    }
    assertTrue(app.top() instanceof MainActivity);
  }

  @Test
  public void inLoginModeThreeTheCodeLoginSetsTheGivenPassword() {
    ReplacementServer server = LaunchApp.startServer();
    synchronized (server.store) {
      server.store.record("login_settings").put("login_class", "3");
    }
    ARouter.openDebug();
    app.launch();
    app.click("tv_agree_deal", 0);
    app.click("ll_main_tab4", 0);
    // The password row shows only in login mode "3", once the screen has read the mode from the
    // server, hence the wait.
    assertTrue(app.await(() -> app.find("li_password_total", 0).getVisibility() == View.VISIBLE));
    app.type("et_login2_username", "13800000002");
    app.click("tv_login2_code", 0);
    assertTrue(app.await(() -> server.store.find("sms_codes", "phone", "13800000002") != null));
    synchronized (server.store) {
      app.type("et_login2_code", server.store.find("sms_codes", "phone", "13800000002").getString("code"));
    }
    app.type("et_login2_password", "abc12345");
    app.click("ck_messg_login", 0);
    app.click("tv_login2", 0);
    assertTrue(app.await(UserUtil.INSTANCE::isLogin));
    synchronized (server.store) {
      // The store keeps passwords as SHA-256, so this hash shows the code login saved the password
      // typed.
      assertEquals(Store.sha256("abc12345"), server.store.find("users", "phone", "13800000002").getString("password_sha256"));
    }
  }
}
