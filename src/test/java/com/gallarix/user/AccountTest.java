/*
 * Drives the account screens end to end under Robolectric with a paused looper, against the
 * replacement server. Each test either signs a user in through LaunchApp or starts logged out. It
 * then taps views by their id name and waits with app.await until the server's store or the screen
 * shows the effect. Some checks are expected to stop input on the screen before any request, and
 * others are expected to be refused by the server. The tests play the parts of WeChat and of the
 * picture gallery themselves. After each test the session is logged out and ARouter destroyed.
 */
package com.gallarix.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSONObject;
import com.gallarix.server.ReplacementServer;
import com.gallarix.server.Store;
import com.gallarix.user.ui.activity.AboutActivity;
import com.gallarix.user.ui.activity.BindingActivity;
import com.gallarix.user.ui.activity.CancelAccountActivity;
import com.gallarix.user.ui.activity.FeedbackActivity;
import com.gallarix.user.ui.activity.Forget2Activity;
import com.gallarix.user.ui.activity.MainActivity;
import com.gallarix.user.ui.activity.MessageLoginActivity;
import com.gallarix.user.ui.activity.SettingActivity;
import com.gallarix.user.ui.activity.UpdatePwActivity;
import com.gallarix.user.ui.activity.UserInfoActivity;
import com.gallarix.user.ui.activity.Web1Activity;
import com.gallarix.user.util.UserUtil;
import com.gallarix.user.wxapi.WXEntryActivity;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.PictureSelectorActivity;
import com.luck.picture.lib.entity.LocalMedia;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

/** The account jobs, from the Mine tab and the login screen. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class AccountTest {
  /**
   * JUnit builds a new instance for each test, so every test gets its own LaunchApp and its own
   * call to LaunchApp.startServer.
   */
  private final LaunchApp app = new LaunchApp();
  private final ReplacementServer server = LaunchApp.startServer();

  @After
  public void reset() {
    UserUtil.INSTANCE.logout(); // SPUtils keeps its preferences from test to test
    ARouter.getInstance().destroy();
  }

  private void openMine() {
    ARouter.openDebug(); // lets destroy() reset ARouter's static state after the test
    app.launch();
    // Tab 5 opens the Mine page, where the account entries start.
    app.click("ll_main_tab5", 0);
  }

  private String text(String id) {
    View v = app.find(id, 0);
    // Returns null when no view has that id or the view is not a TextView, so await conditions can
    // poll it before the screen is drawn.
    return v instanceof TextView ? ((TextView) v).getText().toString() : null;
  }

  private static File avatarFile() {
    try {
      File f = File.createTempFile("avatar", ".png");
      try (FileOutputStream out = new FileOutputStream(f)) {
        // An 8 by 8 bitmap written as a PNG gives the upload a real image file.
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
      }
      return f;
    } catch (IOException e) {
      // The exception is rethrown unchecked so that callers need no throws clause.
      throw new IllegalStateException(e);
    }
  }

  private String smsCode(String phone) {
    // The code only appears in the store after the request that the tap sent, so the test waits
    // for a row for the phone and then reads it under the store's lock.
    assertTrue(app.await(() -> server.store.find("sms_codes", "phone", phone) != null));
    synchronized (server.store) {
      return server.store.find("sms_codes", "phone", phone).getString("code");
    }
  }

  @Test
  public void theProfileShowsAndChangesTheNickname() {
    // logIn returns the user's row in the store, and the later asserts read it as the server
    // changes it.
    JSONObject user = app.logIn("13700000008");
    openMine();
    // The default name ends in the last four digits of the phone.
    assertTrue(app.await(() -> "用户0008".equals(text("tv_mine_name"))));
    app.click("tv_mine_userinfo", 0);
    assertTrue(app.top() instanceof UserInfoActivity);
    assertTrue(app.await(() -> "13700000008".equals(text("tv_userinfo_mobile"))));
    app.click("rl_userinfo_nickname", 0);
    app.type("et_input_dialog_content", "小美");
    // The dialog's left button confirms the input.
    app.click("tv_input_dialog_left", 0);
    assertTrue(app.await(() -> "小美".equals(text("tv_userinfo_nickname"))));
    assertEquals("小美", user.getString("name"));

    app.click("rl_userinfo_avatar", 0); // the gallery opens; the picture is chosen by playing its part
    assertTrue(app.top() instanceof PictureSelectorActivity);
    app.back();
    LocalMedia picked = new LocalMedia();
    picked.setCompressPath(avatarFile().getPath());
    // The result reaches the user-info screen as if the gallery had returned one picked item whose
    // compressed path is the temp PNG.
    shadowOf(app.top()).receiveResult(new Intent(app.top(), PictureSelectorActivity.class), Activity.RESULT_OK,
        PictureSelector.putIntentResult(new ArrayList<>(Collections.singletonList(picked))));
    // The upload counts as done once the server records a path under /uploads/ for the user.
    assertTrue(app.await(() -> user.getString("the_img").startsWith("/uploads/")));
    app.back();
    assertTrue(app.await(() -> "小美".equals(text("tv_mine_name")))); // the Mine tab shows the change
  }

  @Test
  public void anIdCardNumberIsCheckedBeforeItIsSent() {
    JSONObject user = app.logIn("13700000018");
    openMine();
    app.click("tv_mine_userinfo", 0);
    app.click("rl_userinfo_card", 0);
    app.type("et_input_dialog_content", "110101199003070000"); // wrong check digit
    app.click("tv_input_dialog_left", 0);
    assertTrue(app.newToasts().contains("请输入有效身份证号码"));
    // Nothing reached the server: the user's row still has no ID number.
    assertNull(user.getString("idnumber"));
    app.type("et_input_dialog_content", "110101199003070011"); // the dialog stays for the correction
    app.click("tv_input_dialog_left", 0);
    assertTrue(app.await(() -> "110101199003070011".equals(user.getString("idnumber"))));
  }

  @Test
  public void thePasswordChangesOnlyWithTheOldOne() {
    JSONObject user = app.logIn("13700000009");
    openMine();
    app.click("tv_mine_userinfo", 0);
    app.click("tv_userinfo_update", 0);
    assertTrue(app.top() instanceof UpdatePwActivity);
    app.type("et_updatepw_old", "654321");
    app.type("et_updatepw_new", "abc123");
    app.type("et_updatepw_again", "abc124");
    app.click("tv_updatepw_update", 0);
    // The mismatch is caught on the screen before any request, so the toast is checked at once
    // without await.
    assertTrue(app.newToasts().contains("两次输入的新密码不一致"));
    app.type("et_updatepw_again", "abc123");
    app.click("tv_updatepw_update", 0);
    assertTrue(app.await(() -> app.newToasts().contains("原密码错误"))); // the server refuses a wrong old one
    app.type("et_updatepw_old", "123456");
    app.click("tv_updatepw_update", 0);
    // The server keeps a SHA-256 of the password, so the new one is compared through Store.sha256.
    // Success returns to the user-info screen.
    assertTrue(app.await(() -> Store.sha256("abc123").equals(user.getString("password_sha256"))));
    assertTrue(app.top() instanceof UserInfoActivity);
  }

  @Test
  public void aForgottenPasswordIsResetWithTheSmsCode() {
    JSONObject user = app.logIn("13700000007");
    // Logging out makes tab 4 open the login screen, while the account stays on the server for the
    // reset.
    UserUtil.INSTANCE.logout();
    ARouter.openDebug();
    app.launch();
    // This accepts the terms shown at start, and tab 4 then opens the login screen for a
    // logged-out user.
    app.click("tv_agree_deal", 0);
    app.click("ll_main_tab4", 0);
    app.click("tv_login2_forget", 0);
    assertTrue(app.top() instanceof Forget2Activity);
    app.type("et_forget2_mobile", "13700000006"); // not registered
    app.click("tv_forget2_code", 0);
    assertTrue(app.await(() -> app.newToasts().contains("该手机号未注册")));
    app.type("et_forget2_mobile", "13700000007");
    app.click("tv_forget2_code", 0);
    app.type("et_forget2_code", smsCode("13700000007"));
    app.type("et_forget2_new", "new-pw-1");
    app.type("et_forget2_again", "new-pw-1");
    app.click("tv_forget2_update", 0);
    assertTrue(app.await(() -> Store.sha256("new-pw-1").equals(user.getString("password_sha256"))));
    // After the reset the app returns to the SMS login screen.
    assertTrue(app.top() instanceof MessageLoginActivity);
  }

  @Test
  public void oneTapLoginFallsBackToSmsLogin() {
    ARouter.openDebug();
    app.launch();
    app.click("tv_agree_deal", 0);
    app.click("ll_main_tab4", 0);
    assertTrue(app.top() instanceof MessageLoginActivity); // the carrier's one-tap login is unavailable here
    // The one-tap entry is hidden and the phone field is shown instead.
    assertEquals(View.GONE, app.top().findViewById(R.id.tv_one_key_numpass2).getVisibility());
    assertTrue(app.find("et_login2_username", 0).isShown());
  }

  /** WeChat's part is played here: WeChat answers the app's auth request by starting WXEntryActivity. */
  private void weChatAnswers(String code, String unionId) {
    // The grant row ties this code to the union id. It must be in the store before WXEntryActivity
    // forwards the code.
    synchronized (server.store) {
      JSONObject grant = new JSONObject(true);
      grant.put("code", code);
      grant.put("unionid", unionId);
      server.store.table("wechat_codes").add(grant);
    }
    // State "wx_login" makes WXEntryActivity post the code on the login tag.
    SendAuth.Resp resp = new SendAuth.Resp();
    resp.code = code;
    resp.state = "wx_login";
    Bundle b = new Bundle();
    resp.toBundle(b);
    // handleIntent reads the response from the bundle and the _mmessage extras.
    // FLAG_ACTIVITY_NEW_TASK is needed because the start comes from the application context, not
    // from an activity.
    Intent answer = new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class).putExtras(b)
        .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
        .putExtra("_mmessage_sdkVersion", 1).putExtra("_mmessage_appPackage", "com.tencent.mm")
        .putExtra("_mmessage_content", "").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a("", 1, "com.tencent.mm"));
    RuntimeEnvironment.getApplication().startActivity(answer);
    // settle runs the looper so WXEntryActivity handles the answer and the app reacts to the
    // posted code.
    app.settle();
  }

  @Test
  public void weChatLoginBindsAPhoneThenLogsStraightIn() {
    ARouter.openDebug();
    app.launch();
    app.click("tv_agree_deal", 0);
    app.click("ll_main_tab4", 0);
    ((CheckBox) app.find("ck_messg_login", 0)).setChecked(true);
    // With the agreement box ticked, the WeChat button tries to reach the WeChat app.
    app.click("tv_login2_wechat", 0);
    assertTrue(app.newToasts().contains("您还未安装微信客户端！")); // no WeChat app on this device
    // The test answers in WeChat's place. A union id the server has not seen leads to the binding
    // screen.
    weChatAnswers("wx-code-1", "union-1");
    assertTrue(app.await(() -> app.top() instanceof BindingActivity));
    app.type("et_binding_username", "13700000005");
    app.click("tv_binding_code", 0);
    app.type("et_binding_code", smsCode("13700000005"));
    ((CheckBox) app.find("ck_login_bind", 0)).setChecked(true);
    app.click("tv_binding", 0);
    assertTrue(app.await(UserUtil.INSTANCE::isLogin));
    JSONObject user = server.store.find("users", "phone", "13700000005");
    assertEquals("union-1", user.getString("unionid"));
    // Each promotion must give the new user exactly one coupon with its title, so a missing or
    // doubled grant fails here.
    for (JSONObject p : server.store.table("newuser_promotions")) { // a new user has the coupons the start dialog offers
      assertEquals(1, server.store.where("coupons", c -> user.getString("iuid").equals(c.getString("userid"))
          && p.getString("title").equals(c.getString("title"))).size());
    }
    assertEquals(user.getString("token"), UserUtil.INSTANCE.getToken());

    assertTrue(app.await(() -> app.top() instanceof MainActivity)); // binding closed the binding and login screens
    UserUtil.INSTANCE.logout(); // the next WeChat login of that account needs no binding
    ARouter.getInstance().build("/app/MessageLoginActivity").navigation();
    assertTrue(app.await(() -> app.top() instanceof MessageLoginActivity));
    // The same union id with a new code now leads to the bound account, so the login needs no
    // binding and yields the same user id.
    weChatAnswers("wx-code-2", "union-1");
    assertTrue(app.await(UserUtil.INSTANCE::isLogin));
    assertEquals(user.getString("iuid"), UserUtil.INSTANCE.getUserId());
  }

  @Test
  public void settingsShowAboutAndLogOut() {
    JSONObject user = app.logIn("13700000010");
    openMine();
    app.click("tv_mine_setting", 0);
    assertTrue(app.top() instanceof SettingActivity);
    app.click("tv_setting_service", 0);
    assertTrue(app.top() instanceof Web1Activity); // the terms page
    assertTrue(page().contains("服务条款 使用本应用的问诊"));
    app.back();
    app.click("tv_setting_policy", 0);
    assertTrue(page().contains("隐私政策 我们仅为提供服务收集"));
    app.back();
    app.click("tv_setting_about", 0);
    assertTrue(app.top() instanceof AboutActivity);
    assertTrue(text("tv_about_text").length() > 0);
    app.back();
    app.click("tv_setting_logout", 0);
    app.click("button1", 0); // 取消
    assertTrue(UserUtil.INSTANCE.isLogin());
    app.click("tv_setting_logout", 0);
    app.click("button2", 0); // 确定
    assertTrue(app.await(() -> !UserUtil.INSTANCE.isLogin()));
    // Logging out clears the token on the server as well.
    assertEquals("", user.getString("token"));
    assertTrue(app.top() instanceof MainActivity);
    // The Mine tab falls back to the login prompt.
    assertTrue(app.await(() -> getString(R.string.mine_login).equals(text("tv_mine_name"))));
  }

  /** The text of the page that the open web screen loads, as the start command prints it. */
  private String page() {
    return LaunchApp.page((WebView) app.find("wv_web1_view", 0));
  }

  private static String getString(int id) {
    return RuntimeEnvironment.getApplication().getString(id);
  }

  @Test
  public void anAccountIsDeletedOnlyAfterTheNoticeIsAccepted() {
    app.logIn("13700000011");
    openMine();
    app.click("tv_mine_setting", 0);
    app.click("ll_write_off", 0);
    assertTrue(app.top() instanceof CancelAccountActivity);
    assertTrue(app.tap("《注销须知》")); // the link in tv_accounts_account
    assertTrue(app.top() instanceof Web1Activity);
    assertTrue(page().contains("注销须知 注销后账户信息"));
    app.back();
    app.click("tv_accounts", 0);
    // The notice box is checked on the screen before any request.
    assertTrue(app.newToasts().contains("请勾选注销须知"));
    ((CheckBox) app.find("ck_switch_accounts", 0)).setChecked(true);
    app.click("tv_accounts", 0);
    // This confirms the deletion dialog.
    app.click("button2", 0);
    assertTrue(app.await(() -> app.top() instanceof MessageLoginActivity));
    assertFalse(UserUtil.INSTANCE.isLogin());
    // The account's row is gone from the server's users table.
    assertNull(server.store.find("users", "phone", "13700000011"));
  }

  @Test
  public void feedbackNeedsATextAndReachesCustomerService() {
    app.logIn("13700000012");
    openMine();
    app.click("tv_mine_feedback", 0);
    assertTrue(app.top() instanceof FeedbackActivity);
    app.click("tv_feedback_submit", 0);
    // An empty text is refused, with the hint string shown as a toast.
    assertTrue(app.newToasts().contains(getString(R.string.feedback_hint)));
    app.type("et_feedback_content", "希望增加夜间问诊");
    app.type("et_feedback_mobile", "13700000012");
    app.click("tv_feedback_submit", 0);
    // The feedback reaches the server as a service note with that text, and the app then returns
    // to the main screen.
    assertTrue(app.await(() -> server.store.find("service_notes", "note", "希望增加夜间问诊") != null));
    assertTrue(app.top() instanceof MainActivity);
  }
}
