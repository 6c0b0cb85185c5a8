/*
 * Drives the app from a cold start under Robolectric with a paused main looper, through
 * LaunchApp's launch, tap, click and await helpers, and checks both the screens and the records of
 * the ReplacementServer started before each test. A first start shows the agreement dialog, which
 * either opens MainActivity or kills the process. Tests that need a user call logIn before launch,
 * writing the same token into the store and into UserUtil, and then go straight to the main
 * screen. Two @After methods undo the ARouter and login state, and the store is read and changed
 * only inside blocks synchronized on it.
 */
package com.gallarix.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.Process;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.alibaba.android.arouter.exception.InitException;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.BusUtils;
import com.gallarix.server.ReplacementServer;
import com.gallarix.user.ui.activity.MainActivity;
import com.gallarix.user.ui.activity.StartPageActivity;
import com.gallarix.user.ui.fragment.MainTab1NewFragment;
import com.gallarix.user.ui.fragment.MainTab2Fragment;
import com.gallarix.user.util.UserUtil;
import com.gallarix.user.view.AgreementDialog;
import com.gallarix.user.view.CouponsDialog;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

/** The start as a user sees it: launcher, agreement, main screen and what the start-up calls bring back. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class StartTest {
  private final LaunchApp app = new LaunchApp();
  private ReplacementServer server;

  @Before
  public void start() {
    // Each test gets the server LaunchApp starts here; its store is what the later assertions
    // compare the screens against.
    server = LaunchApp.startServer();
    ARouter.openDebug(); // lets destroy() reset ARouter's static state after each test
  }

  @After
  public void resetARouter() {
    // destroy throws InitException when ARouter was never initialised, so a test that stopped
    // early still reaches the login reset in the other @After method.
    try {
      ARouter.getInstance().destroy();
    } catch (InitException notStarted) {
      // the test ended before MyApp.initFrame ran
    }
  }

  @Test
  public void agreeingOpensTheMainScreenWithItsTabs() {
    // launch returns the foreground activity; a start without a login lands on StartPageActivity
    // with the AgreementDialog as the latest dialog.
    assertTrue(app.launch() instanceof StartPageActivity);
    assertTrue(ShadowDialog.getLatestDialog() instanceof AgreementDialog);
    assertTrue(app.tap("《服务协议》")); // read before agreeing
    // LaunchApp.page gives the WebView's page text, and the check matches the start of the service
    // terms, including its leading quote.
    assertTrue(LaunchApp.page((WebView) app.find("wv_web1_view", 0)).contains("\"服务条款 使用本应用"));
    // Coming back from the terms must leave the dialog showing, so reading them is not taken as
    // agreeing.
    app.back();
    assertTrue(ShadowDialog.getLatestDialog().isShowing());

    app.click("tv_agree_deal", 0);
    MainActivity main = (MainActivity) app.top();
    assertTrue(main.findViewById(R.id.iv_main_tab1).isSelected());
    assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fl_main_content) instanceof MainTab1NewFragment);

    app.click("ll_main_tab2", 0);
    assertTrue(main.findViewById(R.id.iv_main_tab2).isSelected());
    assertFalse(main.findViewById(R.id.iv_main_tab1).isSelected());
    // All fragments are scanned, not just the container's, so the check holds whichever other tab
    // fragments stay added, as long as a visible MainTab2Fragment is among them.
    boolean shopShown = false;
    for (androidx.fragment.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
      shopShown |= f instanceof MainTab2Fragment && f.isVisible();
    }
    assertTrue(shopShown);

    BusUtils.post("toMe"); // delivered to MainActivity's @BusUtils.Bus method through BusRegistry
    // With the looper paused, the bus event's tab change only shows after settle runs the queued
    // work.
    app.settle();
    assertTrue(main.findViewById(R.id.iv_main_tab5).isSelected());
  }

  @Test
  public void notAgreeingEndsTheApp() {
    app.launch();
    app.click("tv_dont_agree_deal", 0);
    // ShadowProcess records the kill instead of ending the test JVM, so the pid can be checked
    // afterwards.
    assertTrue(ShadowProcess.wasKilled(Process.myPid()));
  }

  @Test
  public void newUserCouponsFromTheServerShowInADialog() {
    app.launch();
    app.click("tv_agree_deal", 0);
    // The coupons arrive from a start-up call after agreeing, so the latest dialog is polled until
    // it is a CouponsDialog.
    assertTrue(app.await(() -> ShadowDialog.getLatestDialog() instanceof CouponsDialog));
    Dialog dialog = ShadowDialog.getLatestDialog();
    RecyclerView list = dialog.findViewById(R.id.rv_coupon_list);
    // One list item is expected for each row of newuser_promotions.
    assertEquals(server.store.table("newuser_promotions").size(), list.getAdapter().getItemCount());
  }

  /** Logs u1001 in as the login screen would leave it: a token the server knows. */
  private void logIn() {
    // The token goes into the store first, so the server accepts the calls that the app then makes
    // with it.
    synchronized (server.store) {
      server.store.user("u1001").put("token", "t-start-test");
    }
    UserUtil.INSTANCE.login();
    UserUtil.INSTANCE.saveToken("t-start-test");
    UserUtil.INSTANCE.saveUserId("u1001");
  }

  @After
  public void logOut() {
    // Runs after every test, including those that never called logIn; it also blanks u1001's token
    // in the store, undoing logIn's write there.
    UserUtil.INSTANCE.logout(); // SPUtils keeps its preferences from test to test
    synchronized (server.store) {
      server.store.user("u1001").put("token", "");
    }
  }

  @Test
  public void theUnreadBadgeCountsTheUsersUnreadMessages() {
    logIn();
    app.launch(); // logged in: no agreement, straight on to the main screen
    TextView badge = app.top().findViewById(R.id.tv_meassage_number);
    // The badge is filled by a start-up call, so the test waits until it becomes visible before
    // reading it.
    assertTrue(app.await(() -> badge.getVisibility() == View.VISIBLE));
    assertEquals(String.valueOf(server.store.unreadFor("u1001")), badge.getText().toString());
  }

  @Test
  public void aConsultationStartedOnTheServerReachesTheAppThroughTheSocket() {
    logIn();
    app.launch();
    // extendObj is itself a JSON string inside the message, hence the doubly escaped quotes; its
    // title, Li, is what the dialog must show.
    String started = "{\"sys_flag\":1,\"the_evnet\":\"ask_start\",\"extendObj\":\"{\\\"title\\\":\\\"Li\\\"}\","
        + "\"user_name\":\"Dr Wang\",\"touserid\":\"d2001\",\"session_id\":\"s1\"}";
    // push is retried until it returns a positive count, which this test takes to mean that the
    // app's socket has connected and logged in.
    assertTrue("the app's socket never logged in", app.await(() -> server.push("u1001", started) > 0));
    assertTrue("no dialog for the started consultation", app.await(() -> app.find("alertTitle", 0) != null));
    TextView title = (TextView) app.find("alertTitle", 0);
    assertTrue(title.getText().toString().contains("Li"));
  }

  @Test
  public void aNewerVersionOnTheServerOffersTheUpdate() {
    // The version record is changed in place and set back to 1 in the finally block, so the raised
    // version does not outlast a failing assertion.
    JSONObject version = server.store.record("app_version");
    synchronized (server.store) {
      version.put("versionCode", "2");
    }
    try {
      app.launch();
      app.click("tv_agree_deal", 0);
      assertTrue("no update dialog", app.await(() -> app.find("tv_updata_ok", 0) != null));
    } finally {
      synchronized (server.store) {
        version.put("versionCode", "1");
      }
    }
  }
}
