/*
 * Group-buy (team) tests that drive the flows three ways. One joins an open team from the Shop tab
 * and pays from the balance. One opens a seeded order from the Mine tab's order list. One calls
 * PayViewModel directly to check how a team fills and then refuses payments. @Before starts a
 * fresh replacement server and keeps its store, which the tests seed and check directly. user()
 * gives each phone a login, a paid top-up of 100 and a default address whose id is "a" plus the
 * phone.
 */
package com.gallarix.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.gallarix.server.ReplacementServer;
import com.gallarix.server.Store;
import com.gallarix.user.model.PayModel;
import com.gallarix.user.ui.activity.PuzzlePieceActivity;
import com.gallarix.user.ui.activity.PuzzlePieceOrderActivity;
import com.gallarix.user.ui.activity.PuzzlePieceOrderDetailActivity;
import com.gallarix.user.ui.activity.PuzzlePiecePayActivity;
import com.gallarix.user.ui.activity.PuzzlePieceProductActivity;
import com.gallarix.user.ui.activity.RegimentsListsActivity;
import com.gallarix.user.util.UserUtil;
import com.gallarix.user.viewmodel.PayViewModel;
import java.util.ArrayList;
import java.util.List;
import kotlin.Unit;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

/** Group buys from the Shop tab and the Mine tab's orders, against the replacement server's teams. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w360dp-h640dp")
public class GroupBuyTest {
  private final LaunchApp app = new LaunchApp();
  /**
   * Set in start() for each test; the tests touch it only inside synchronized (store).
   */
  private Store store;

  @Before
  public void start() {
    ReplacementServer server = LaunchApp.startServer();
    store = server.store;
    ARouter.openDebug(); // lets destroy() reset ARouter's static state after each test
  }

  @After
  public void reset() {
    UserUtil.INSTANCE.logout();
    ARouter.getInstance().destroy();
  }

  /** A user of this test with a delivery address and, paid by the test, a balance of 100. */
  private JSONObject user(String phone) {
    JSONObject user = app.logIn(phone);
    // The paid top-up row (type card, paid 1, money 100) and the address are added under one lock,
    // so they appear together.
    synchronized (store) {
      JSONObject top = new JSONObject(true);
      top.put("userid", user.getString("iuid"));
      top.put("type", "card");
      top.put("money", 100);
      top.put("channel", "alipay_app");
      top.put("paid", 1);
      store.table("pay_orders").add(top);
      JSONObject a = new JSONObject(true);
      // The address id is "a" plus the phone; the team-add test passes exactly this string as the
      // address.
      a.put("IUID", "a" + phone);
      a.put("userid", user.getString("iuid"));
      // Each address field holds its own key as its value.
      for (String k : new String[]{"name", "province", "city", "zone", "the_add"}) a.put(k, k);
      a.put("phone", phone);
      a.put("default_flag", 1);
      store.table("addresses").add(a);
    }
    return user;
  }

  private int count(String listId) {
    View v = app.find(listId, 0);
    // 0 when the list is missing or has no adapter yet, so await keeps polling rather than
    // failing.
    return v instanceof RecyclerView && ((RecyclerView) v).getAdapter() != null ? ((RecyclerView) v).getAdapter().getItemCount() : 0;
  }

  private String text(String id) {
    View v = app.find(id, 0);
    // An empty string for a missing or non-text view, so equals and contains checks simply return
    // false.
    return v instanceof TextView ? ((TextView) v).getText().toString() : "";
  }

  private JSONObject row(String table, String field, String value) {
    synchronized (store) {
      return store.find(table, field, value);
    }
  }

  @Test
  public void joinAnOpenTeamFromTheShopTabAndPayWithTheBalance() {
    JSONObject user = user("13100000001");
    app.launch();
    app.click("tv_agree_deal", 0);
    app.click("ll_main_tab2", 0);
    // Two promotions are expected in the Shop tab's group-buy strip and again on the full list.
    assertTrue(app.await(() -> count("rv_pintuan") == 2));
    app.click("tv_more_pin", 0);
    assertTrue(app.top() instanceof PuzzlePieceActivity);
    assertTrue(app.await(() -> count("rv_puzzlepiece_list") == 2));
    app.click("ll_item_puzzlepiece", 0); // most people: 玻尿酸保湿精华, teams of 3
    assertTrue(app.top() instanceof PuzzlePieceProductActivity);
    // The buy button's text carries the team price, 59.00 here, and tv_pintuan_number shows the
    // team size, 3.
    assertTrue(app.await(() -> "立即参团59.00元".equals(text("tv_product_buy"))));
    assertEquals("3", text("tv_pintuan_number"));

    app.click("tv_pintuan_more", 0);
    assertTrue(app.top() instanceof RegimentsListsActivity);
    // One team of this promotion is open to join; back returns to the product page.
    assertTrue(app.await(() -> count("rv_regiments_list") == 1));
    app.back();

    app.click("tv_product_buy", 0);
    app.click("tv_sku_value", 0);
    app.click("tv_sku_buy", 0);
    assertTrue(app.top() instanceof PuzzlePiecePayActivity);
    assertTrue(app.await(() -> text("tv_confirm_money1").contains("59.00")));
    // Drains earlier toasts, so the next call returns only those raised by the first submit.
    app.newToasts();
    app.click("tv_confirm_submit", 0); // WeChat Pay is chosen first; this machine has no WeChat
    assertTrue(app.newToasts().contains("您还未安装微信客户端！"));
    // The balance of 100 seeded by user() covers the price of 59.
    app.click("rl_confirm_pay_balance", 0);
    app.click("tv_confirm_submit", 0);
    assertTrue(app.await(() -> app.top() instanceof PuzzlePieceOrderActivity));
    synchronized (store) { // the WeChat try left an unpaid order; the balance paid the second
      // Filters this user's team orders down to paid ones; exactly one is expected, and it is in
      // team t1.
      List<JSONObject> paid = store.where("team_orders", o -> user.getString("iuid").equals(o.getString("userid")) && o.getIntValue("pay_flag") == 1);
      assertEquals(1, paid.size());
      assertEquals("t1", paid.get(0).getString("teamid"));
    }
    // Joining took t1 from one member to two; with a size of 3 it stays open.
    assertEquals(2, row("teams", "id", "t1").getJSONArray("members").size());
    assertEquals("open", row("teams", "id", "t1").getString("state"));
  }

  @Test
  public void myTeamOrderInvitesWithAQrPosterAndShowsWhoIsMissing() {
    JSONObject user = user("13100000002");
    // The team holds only this user as a member and the order of 49 is already paid, so the Mine
    // tab shows it as forming and one person short.
    synchronized (store) { // the test pays: a team of 2 that this user started
      JSONObject m = new JSONObject(true);
      m.put("userid", user.getString("iuid"));
      m.put("name", user.getString("name"));
      m.put("head_img", "");
      JSONArray members = new JSONArray();
      members.add(m);
      store.table("teams").add(new JSONObject(true).fluentPut("id", "tg2").fluentPut("num", "PT2").fluentPut("promotionid", "pt2")
          .fluentPut("size", 2).fluentPut("state", "open").fluentPut("members", members));
      store.table("team_orders").add(new JSONObject(true).fluentPut("id", "tog2").fluentPut("userid", user.getString("iuid"))
          .fluentPut("teamid", "tg2").fluentPut("promotionid", "pt2").fluentPut("money", 49).fluentPut("pay_flag", 1)
          .fluentPut("name", "name").fluentPut("phone", "13100000002").fluentPut("address", "the_add")
          .fluentPut("create_time", Store.now()));
    }
    app.launch();
    app.click("tv_agree_deal", 0);
    app.click("ll_main_tab5", 0);
    app.click("tv_mine_order", 0);
    app.click("ll_piecework_order", 0);
    assertTrue(app.top() instanceof PuzzlePieceOrderActivity);
    // The seeded order is the only one on the list.
    assertTrue(app.await(() -> count("rv_inquiryorder_list") == 1));
    assertEquals("拼团中", text("tv_item_order_status"));

    app.click("tv_puzzlepiceorder_order", 0); // 邀请好友拼团
    // The long press and the share are only driven through, not checked, before both dialogs are
    // closed.
    ImageView qr = (ImageView) app.find("iv_invite_qr", 0);
    assertNotNull(qr.getDrawable());
    qr.performLongClick();
    app.settle();
    app.click("tv_share_wx", 0); // the poster goes to WeChat's SDK (no WeChat app here to take it)
    app.click("tv_shutdown", 0);
    app.click("ig_puzz_dissmis", 0);

    app.click("ll_puzzlepiceorder_layout", 0);
    assertTrue(app.top() instanceof PuzzlePieceOrderDetailActivity);
    assertTrue(app.await(() -> "拼团中".equals(text("tv_state_note"))));
    // Size 2 minus 1 member gives the 1 in this text; the team number comes from the team's num
    // field, PT2.
    assertEquals("人拼团中,还差1人拼成", text("tv_persons"));
    assertEquals("参团编号: PT2", text("tv_iuid"));
  }

  /**
   * Collects the order ids handed to teamAdd's callback; cleared at the start of each call.
   */
  private final List<String> answers = new ArrayList<>();

  /**
   * Asks the view model to add the current user to a team of promotion pt9 for product sp2 with
   * the given address id. It runs the looper, then returns the first id the callback gave, or null
   * when none came.
   */
  private String teamAdd(PayViewModel vm, String address) {
    answers.clear();
    vm.teamAdd(address, "sp2", "pt9", id -> { answers.add(id); return Unit.INSTANCE; });
    app.settle();
    return answers.isEmpty() ? null : answers.get(0);
  }

  private void pay(PayViewModel vm, String phone, String orderId, String channel) {
    // The token "t" plus the phone makes the payment go out as that user, whoever logged in last.
    UserUtil.INSTANCE.saveToken("t" + phone);
    PayModel model = new PayModel();
    model.setChannel(channel);
    model.setId(orderId);
    model.setType("team");
    // The PayModel is sent as a JSON string and its answer is ignored; the test reads toasts and
    // the store instead.
    vm.PostPay(com.alibaba.fastjson.JSON.toJSONString(model), r -> Unit.INSTANCE);
    app.settle();
  }

  @Test
  public void aTeamFillsAtItsSizeAndThenRefusesTheRest() {
    // total_num 2 is the team size, and the end time lies far ahead, so the promotion at price 49
    // is open while the test runs.
    synchronized (store) { // a promotion of this test's own: teams of 2
      store.table("team_promotions").add(new JSONObject(true).fluentPut("promotionid", "pt9").fluentPut("product_id", "sp2")
          .fluentPut("product_poa_id", "sp2a").fluentPut("the_price", 49).fluentPut("total_num", 2).fluentPut("end_time", "2099-01-01 00:00:00"));
    }
    app.launch();
    app.click("tv_agree_deal", 0); // the app starts its libraries (ARouter) once agreed
    // Created after the agreement, once the app's libraries have started.
    PayViewModel vm = new PayViewModel();
    String[] phones = {"13100000003", "13100000004", "13100000005"};
    String[] orders = new String[3];
    for (int i = 0; i < 3; i++) {
      // Each pass logs in the next phone, so both teamAdd calls go out as that user.
      user(phones[i]);
      app.newToasts();
      // Refused before any order is made: no id comes back, and a toast asks for an address.
      assertEquals(null, teamAdd(vm, "")); // no address
      assertTrue(app.newToasts().contains("请选择收货地址"));
      orders[i] = teamAdd(vm, "a" + phones[i]);
    }
    // The team is read from the first order and compared with the third's; unpaid orders do not
    // fill a team, so all three share it.
    String team = row("team_orders", "id", orders[0]).getString("teamid");
    assertEquals(team, row("team_orders", "id", orders[2]).getString("teamid")); // nobody has paid yet

    // The WeChat channel leaves the order unpaid and the first toast says so; the card payment
    // after it succeeds.
    pay(vm, phones[0], orders[0], "weixin_app_user");
    assertTrue(app.newToasts().get(0).startsWith("订单未支付"));
    pay(vm, phones[0], orders[0], "card");
    pay(vm, phones[1], orders[1], "card");
    // Two card payments reach the size of 2 and mark the team full.
    assertEquals("full", row("teams", "id", team).getString("state"));
    app.newToasts();
    pay(vm, phones[2], orders[2], "card");
    // The third payment is refused with a single toast.
    assertEquals("[该团已满，不能参团]", app.newToasts().toString());
    // The refused order stays unpaid, and a fresh teamAdd for that user then goes to a team other
    // than the full one.
    assertEquals(0, row("team_orders", "id", orders[2]).getIntValue("pay_flag"));
    assertNotEquals(team, row("team_orders", "id", teamAdd(vm, "a" + phones[2])).getString("teamid")); // a new team
  }
}
