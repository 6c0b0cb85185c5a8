/*
 * Walks through the membership, balance, bill, withdrawal and invitation screens reached from the
 * Mine tab, with each test logging in its own phone number so that rows from different tests do
 * not mix. Money only enters through paid, which writes an already-paid pay_orders row, so each
 * displayed balance follows from those rows. WeChat is not installed under Robolectric, so WeChat
 * Pay and binding end in a toast, and weChatAnswers then completes the binding by starting
 * WXEntryActivity with a SendAuth response. Each flow is checked on screen and then in the store:
 * paid order counts, money_out rows, code rows and user fields.
 */
package com.gallarix.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSONObject;
import com.gallarix.server.ReplacementServer;
import com.gallarix.server.Store;
import com.gallarix.user.ui.activity.BalanceActivity;
import com.gallarix.user.ui.activity.BalanceTopUpActivity;
import com.gallarix.user.ui.activity.BillActivity;
import com.gallarix.user.ui.activity.ExchangeMemberActivity;
import com.gallarix.user.ui.activity.InviteActivity;
import com.gallarix.user.ui.activity.InviteUsersActivity;
import com.gallarix.user.ui.activity.MemberActivity;
import com.gallarix.user.ui.activity.PayActivity;
import com.gallarix.user.ui.activity.PayMemberActivity;
import com.gallarix.user.ui.activity.SuccessActivity;
import com.gallarix.user.ui.activity.WithdrawActivity;
import com.gallarix.user.util.UserUtil;
import com.gallarix.user.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

/** Membership, wallet and invitations from the Mine tab, then their rules and refusals. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class WalletTest {
  private final LaunchApp app = new LaunchApp();
  /**
   * JUnit makes a new instance per test method, so a server is started for every test.
   */
  private final ReplacementServer server = LaunchApp.startServer();

  @After
  public void reset() {
    UserUtil.INSTANCE.logout();
    // destroy can reset ARouter because openMine, or the test itself, calls openDebug before
    // launching.
    ARouter.getInstance().destroy();
  }

  /** The test marks an order paid, as the payment provider's notice would: a top-up or a VIP card. */
  private void paid(JSONObject user, String type, String itemId, double money) {
    synchronized (server.store) {
      // The true argument makes fastjson keep the fields in insertion order.
      JSONObject order = new JSONObject(true);
      order.put("iuid", server.store.newId("p"));
      order.put("userid", user.getString("iuid"));
      order.put("type", type);
      order.put("item_id", itemId);
      // The amount becomes the user's balance; for example, paid(user, "card", "tp2", 100) is why
      // the pay page later shows a balance of 100.0.
      order.put("money", money);
      order.put("channel", "alipay_app");
      // paid is 1, so orders(user, 1) counts this row.
      order.put("paid", 1);
      order.put("the_time", Store.now());
      server.store.table("pay_orders").add(order);
    }
  }

  /**
   * Assumes a fresh start, since it taps the agreement before it switches to the Mine tab (tab 5)
   * and opens the given row.
   */
  private void openMine(String row) {
    ARouter.openDebug(); // lets destroy() reset ARouter's static state after the test
    app.launch();
    app.click("tv_agree_deal", 0);
    app.click("ll_main_tab5", 0);
    app.click(row, 0);
  }

  private String text(String id) {
    View v = app.find(id, 0);
    return v instanceof TextView ? ((TextView) v).getText().toString() : null;
  }

  private boolean toast(String text) {
    // Polls until the given text is among the toasts newToasts returns.
    return app.await(() -> app.newToasts().contains(text));
  }

  private int orders(JSONObject user, int paid) {
    synchronized (server.store) {
      // Counts this user's pay_orders rows whose paid flag equals the argument, read under the
      // store's lock.
      return server.store.where("pay_orders", o -> user.getString("iuid").equals(o.getString("userid"))
          && o.getIntValue("paid") == paid).size();
    }
  }

  @Test
  public void theVipPageShowsTheCardsAndTheirPerks() {
    app.logIn("13400000001");
    openMine("tv_mine_member");
    assertTrue(app.top() instanceof MemberActivity);
    // The page opens on the 19.9 card; its perk, shown in tv_name, is what the click below opens.
    assertTrue(app.await(() -> "¥19.9立即开通".equals(text("tv_open"))));
    assertEquals("会员期限: 30天", text("tv_member_day"));
    assertEquals("免费问诊", text("tv_name"));
    app.click("tv_type", 0); // a perk of a card not bought yet leads to buying it
    assertTrue(app.top() instanceof PayMemberActivity);
  }

  @Test
  public void aCardIsBoughtWithTheBalanceWhileWeChatPayNeedsTheApp() {
    JSONObject user = app.logIn("13400000002");
    paid(user, "card", "tp2", 100);
    openMine("tv_mine_member");
    // The result is not asserted: the wait only lets the price load before tv_open is clicked.
    app.await(() -> text("tv_open") != null && text("tv_open").startsWith("¥"));
    app.click("tv_open", 0);
    assertTrue(app.top() instanceof PayMemberActivity);
    assertTrue(app.await(() -> "余额(100.0)".equals(text("tv_member_balance"))));
    app.click("bn_member_pay", 0); // WeChat Pay is the default choice
    // WeChat Pay is the default choice and the WeChat app is not installed, so paying stops at
    // this toast.
    assertTrue(toast("您还未安装微信客户端！"));
    // Choosing the balance instead pays the card from the 100 written by paid.
    app.click("ll_member_balance", 0);
    app.click("bn_member_pay", 0);
    assertTrue(app.await(() -> app.top() instanceof SuccessActivity));
    assertEquals("会员开通成功", text("tv_success_title1"));
    app.click("tv_success_left", 0);
    // Back on the member page, the name shown ends with the last four digits of the phone number,
    // 0002 for 13400000002.
    assertTrue(app.await(() -> app.top() instanceof MemberActivity && "用户0002".equals(text("tv_member_name"))));
    // The sign-in area is shown only once the user is a member.
    assertTrue(app.find("ll_signin_layout", 0).isShown());
  }

  @Test
  public void aMemberSignsInOnceADay() {
    JSONObject user = app.logIn("13400000003");
    // A paid vip row for card vc1 makes the user a member, so the sign-in button is offered.
    paid(user, "vip", "vc1", 19.9);
    openMine("tv_mine_member");
    assertTrue(app.await(() -> "签到".equals(text("tv_receive"))));
    app.click("tv_receive", 0);
    // One sign-in earns one point; after the dialog is dismissed the button reads as signed in and
    // the total is 1.
    assertTrue(app.await(() -> "获得1积分".equals(text("tv_sign_title2"))));
    app.click("tv_signin_dissmis", 0);
    assertTrue(app.await(() -> "已签到".equals(text("tv_receive"))));
    assertEquals("我的积分：1", text("tv_sign_title"));
  }

  @Test
  public void anExchangeCodeGivesTheMembership() {
    app.logIn("13400000004");
    synchronized (server.store) {
      // An unused code for card vc2, with used_by and the_time left empty.
      server.store.table("vip_codes").add(new JSONObject(true).fluentPut("code", "T-CODE-4")
          .fluentPut("card_id", "vc2").fluentPut("used_by", "").fluentPut("the_time", ""));
    }
    openMine("tv_mine_member");
    app.click("tv_statusbar_right", 0);
    assertTrue(app.top() instanceof ExchangeMemberActivity);
    app.type("ed_exchange", "T-CODE-4");
    app.click("tv_exchange", 0);
    assertTrue(toast("兑换成功"));
    assertTrue(app.await(() -> app.top() instanceof MemberActivity && app.find("ll_signin_layout", 0) != null));
    // vc2's count of 36 must show once the code is redeemed.
    assertEquals("36次", text("tv_member_ec"));
  }

  @Test
  public void theBalanceShowsWhatWasToppedUp() {
    JSONObject user = app.logIn("13400000005");
    paid(user, "card", "tp1", 50);
    openMine("tv_mine_balance");
    assertTrue(app.top() instanceof BalanceActivity);
    // The balance page shows the 50 written by paid, as ¥ 50.0.
    assertTrue(app.await(() -> "¥ 50.0".equals(text("tv_hj_mybalace"))));
    app.click("tv_top_up", 0);
    assertTrue(app.top() instanceof BalanceTopUpActivity);
    app.click("tv_agreement", 0);
    assertTrue(LaunchApp.page((WebView) app.find("wv_web1_view", 0)).contains("充值协议 充值金额存入账户余额"));
    app.back();
    // The first amount option is selected on entry at 50; the option at index 1 is 100.
    assertTrue(app.await(() -> "需要支付50元".equals(text("tv_amount_paid"))));
    app.click("ll_balancetopup_item", 1);
    assertEquals("需要支付100元", text("tv_amount_paid"));
    app.click("tv_amount_paid", 0);
    assertTrue(toast("您还未安装微信客户端！"));
    // Only the row written by paid is counted: the failed WeChat top-up left no paid order.
    assertEquals(1, orders(user, 1));
  }

  @Test
  public void theBillListsTheWalletsMovements() {
    JSONObject user = app.logIn("13400000006");
    paid(user, "card", "tp1", 50);
    openMine("tv_mine_wallet");
    // The wallet shows the same 50 with two decimals, 50.00.
    assertTrue(app.await(() -> "50.00".equals(text("tv_balance2_jf"))));
    app.click("tv_statusbar_right", 0);
    assertTrue(app.top() instanceof BillActivity);
    assertTrue(app.await(() -> "余额充值".equals(text("tv_item_bill_title"))));
    // The bill row for the top-up shows its amount with a plus sign.
    assertEquals("+50.00", text("tv_item_bill_statu"));
  }

  @Test
  public void aWithdrawalGoesToTheBoundWeChat() {
    JSONObject user = app.logIn("13400000007");
    paid(user, "card", "tp1", 50);
    openMine("tv_mine_wallet");
    app.click("tv_balance_right", 0);
    assertTrue(app.top() instanceof WithdrawActivity);
    app.click("button1", 0); // the notice on withdrawal days
    assertTrue(app.await(() -> "50.00".equals(text("tv_withdraw_money"))));
    // Index 0 of tv_withdraw is the submit button, so index 2 picks the 10 option; that is why
    // 50.00 later becomes 40.00.
    app.click("tv_withdraw", 2); // the amounts follow the button: 1, 10, 50
    app.click("tv_withdraw", 0);
    // button2 confirms the withdrawal dialog; with no WeChat bound, a second dialog comes up.
    app.click("button2", 0);
    assertTrue(app.await(() -> app.find("button2", 0) != null)); // not bound to WeChat yet
    app.click("button2", 0); // bind now
    assertTrue(toast("您还未安装微信客户端！"));
    weChatAnswers("wx-bind-7", "union-7"); // WeChat's part
    assertTrue(toast("绑定成功"));
    // The assertion reads the object that logIn returned, so it passes only if that object is the
    // record the server's binding updates.
    assertEquals("union-7", user.getString("unionid"));
    app.click("tv_withdraw", 0);
    app.click("button2", 0);
    assertTrue(toast("提现成功"));
    // 50.00 minus the withdrawn 10 leaves 40.00.
    assertTrue(app.await(() -> "40.00".equals(text("tv_withdraw_money"))));
  }

  @Test
  public void theInvitedUsersAreListed() {
    JSONObject user = app.logIn("13400000008");
    synchronized (server.store) {
      // A single invitation row for this user, so the count reads 1 person and the row shows its
      // name and time.
      server.store.table("invitations").add(new JSONObject(true).fluentPut("userid", user.getString("iuid"))
          .fluentPut("nicename", "小青").fluentPut("head_img", "").fluentPut("msg", "注册成功")
          .fluentPut("the_time", "2024-05-02 10:00:00"));
    }
    openMine("tv_mine_invite");
    assertTrue(app.top() instanceof InviteUsersActivity);
    assertTrue(app.await(() -> "1 人".equals(text("tv_count"))));
    assertEquals("小青", text("tv_name"));
    assertEquals("2024-05-02 10:00:00", text("tv_date"));
  }

  @Test
  public void exchangeCodesAreCheckedAndUsedOnce() {
    app.logIn("13400000009");
    synchronized (server.store) {
      // The code exists, but used_by names another user, so it must be refused as already used.
      server.store.table("vip_codes").add(new JSONObject(true).fluentPut("code", "T-CODE-9")
          .fluentPut("card_id", "vc1").fluentPut("used_by", "u-other").fluentPut("the_time", Store.now()));
    }
    openMine("tv_mine_member");
    app.click("tv_statusbar_right", 0);
    app.click("tv_exchange", 0);
    // The three refusals come in order: an empty box, an unknown code, then a used code; the page
    // stays on ExchangeMemberActivity throughout.
    assertTrue(toast("请输入兑换码"));
    app.type("ed_exchange", "NO-SUCH-CODE");
    app.click("tv_exchange", 0);
    assertTrue(toast("兑换码无效"));
    app.type("ed_exchange", "T-CODE-9");
    app.click("tv_exchange", 0);
    assertTrue(toast("兑换码已被使用"));
    assertTrue(app.top() instanceof ExchangeMemberActivity);
  }

  @Test
  public void nothingIsPaidWithoutMoney() {
    // No paid call is made here, so this user's balance is 0.
    JSONObject user = app.logIn("13400000010");
    openMine("tv_mine_member");
    app.await(() -> text("tv_open") != null && text("tv_open").startsWith("¥"));
    app.click("tv_open", 0);
    assertTrue(app.await(() -> "余额(0.0)".equals(text("tv_member_balance"))));
    app.click("ll_member_balance", 0); // no balance: the balance can't be chosen
    assertTrue(toast("余额不足，请选择其他方式付款"));
    // Two backs leave the pay page and the member page and return to the Mine tab.
    app.back();
    app.back();
    app.click("tv_mine_wallet", 0);
    app.click("tv_balance_right", 0);
    app.click("button1", 0);
    // Waits until the amount options are listed; index 1 is the first option.
    app.await(() -> app.find("tv_withdraw", 1) != null);
    // Submitting before choosing an amount raises the prompt toast.
    app.click("tv_withdraw", 0);
    assertTrue(toast("请选择提现金额"));
    // The 1 option is chosen, which is more than the 0 balance, so the confirmed withdrawal is
    // refused.
    app.click("tv_withdraw", 1);
    app.click("tv_withdraw", 0);
    app.click("button2", 0);
    assertTrue(toast("余额不足，无法提现")); // a withdrawal above the balance is refused
    assertEquals(0, orders(user, 1));
    // Neither a paid order nor a money_out row may exist for this user.
    assertFalse(server.store.table("money_out").stream().anyMatch(o -> user.getString("iuid").equals(o.getString("userid"))));
  }

  /** WeChat's part: it answers the app's auth request by starting WXEntryActivity. */
  private void weChatAnswers(String code, String unionId) {
    synchronized (server.store) {
      // The row pairs the auth code with a unionid, so the server can resolve the code the app
      // sends; union-7 is what the withdrawal test expects on the user afterwards.
      server.store.table("wechat_codes").add(new JSONObject(true).fluentPut("code", code).fluentPut("unionid", unionId));
    }
    SendAuth.Resp resp = new SendAuth.Resp();
    resp.code = code;
    resp.state = "wx_bind";
    Bundle b = new Bundle();
    // toBundle writes the response's fields into the bundle, which becomes the intent's extras.
    resp.toBundle(b);
    // The extras carry the response together with the SDK message fields; FLAG_ACTIVITY_NEW_TASK
    // is needed because the activity is started from the application context, not from an
    // activity.
    Intent answer = new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class).putExtras(b)
        .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
        .putExtra("_mmessage_sdkVersion", 1).putExtra("_mmessage_appPackage", "com.tencent.mm")
        .putExtra("_mmessage_content", "").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a("", 1, "com.tencent.mm"));
    RuntimeEnvironment.getApplication().startActivity(answer);
    // settle runs WXEntryActivity and the bind call it starts before the test goes on.
    app.settle();
  }

  @Test
  public void theJoinVipPageSellsACardThroughThePayPage() { // JoinVipActivity (opened by its path, as a web page does)
    JSONObject user = app.logIn("15800001305");
    paid(user, "card", "tp2", 100);
    ARouter.openDebug();
    app.launch();
    app.click("tv_agree_deal", 0);
    // The page is opened by its ARouter path, so the debug and init state set up above must
    // already be in place.
    ARouter.getInstance().build("/app/JoinVipActivity").navigation();
    app.settle();
    assertTrue(app.await(() -> app.find("ll_item_joinvip_bg", 0) != null));
    app.click("tv_joinvip_join", 0);
    // Joining is refused until a level is picked and then until the agreement box is ticked;
    // picking the 19.90 level changes the button text.
    assertTrue(toast("请选择会员等级"));
    app.click("ll_item_joinvip_bg", 0);
    assertEquals("立即以19.90元开通", text("tv_joinvip_join"));
    app.click("tv_joinvip_join", 0);
    assertTrue(toast("请阅读并同意会员服务协议"));
    app.click("iv_joinvip_ck", 0);
    app.click("tv_joinvip_join", 0);
    assertTrue(app.top() instanceof PayActivity);
    // The pay page shows the 100 from paid; paying from the balance leads to SuccessActivity.
    assertTrue(app.await(() -> "¥ 100.0".equals(text("tv_pay_balance"))));
    app.click("rl_pay_balance", 0);
    app.click("tv_pay_submit", 0);
    assertTrue(app.await(() -> app.top() instanceof SuccessActivity));
    assertEquals("会员开通成功", text("tv_success_title1"));
    assertEquals(2, orders(user, 1)); // the top-up and the card
    // This user's pay_orders rows are deleted after the checks.
    synchronized (server.store) {
      server.store.table("pay_orders").removeIf(x -> user.getString("iuid").equals(x.getString("userid")));
    }
  }

  @Test
  public void theInvitePosterCarriesTheUsersNameAndQrCode() { // InviteActivity
    app.logIn("15800001306");
    openMine("tv_mine_invite");
    assertTrue(app.top() instanceof InviteUsersActivity);
    app.click("ll_right_away_invitation", 0);
    assertTrue(app.top() instanceof InviteActivity);
    InviteActivity invite = (InviteActivity) app.top();
    // The poster pages are built asynchronously, so the test waits until exactly one page exists.
    assertTrue(app.await(() -> invite.getPages() != null && invite.getPages().size() == 1));
    ViewGroup poster = (ViewGroup) invite.getPages().get(0).findViewById(R.id.rl_invitation_item);
    assertEquals(4, poster.getChildCount()); // background, avatar, name and QR code (no title on this poster)
    // The name ends with the last four digits of the phone number, 1306 for 15800001306.
    assertEquals("用户1306", ((TextView) poster.getChildAt(2)).getText().toString());
    assertTrue(((ImageView) poster.getChildAt(3)).getDrawable() != null); // the QR code drawn by ZXing
  }
}
