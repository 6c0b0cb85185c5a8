/*
 * Drives the prescription screens of the app through Robolectric against a replacement server,
 * starting from the Mine tab's order hub and ending at the prescription list, detail, pay,
 * address, voucher, refund and tracking screens. Each test first calls user(), which logs in a new
 * phone number and copies seed prescriptions and one seed address into the server's store for that
 * user. It then calls openPrescriptions() and checks both the screens and the server rows. The
 * test also edits rows directly under the store's lock to mark payments and shipping. reset() runs
 * after every test so the next one starts logged out and with a fresh ARouter.
 */
package com.gallarix.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSONObject;
import com.gallarix.server.ReplacementServer;
import com.gallarix.server.Store;
import com.gallarix.user.ui.activity.ChangeAddressActivity;
import com.gallarix.user.ui.activity.ExpressActivity;
import com.gallarix.user.ui.activity.PayPrescriptionActivity;
import com.gallarix.user.ui.activity.PrescriptionActivity;
import com.gallarix.user.ui.activity.PrescriptionDetailActivity;
import com.gallarix.user.ui.activity.SuccessActivity;
import com.gallarix.user.util.UserUtil;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

/** Prescriptions from the Mine tab's orders, against the replacement server, then their rules. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w360dp-h640dp") // the launcher's screen size
public class PrescriptionTest {
  private final LaunchApp app = new LaunchApp();
  /**
   * JUnit 4 builds a new instance for each test method, so every test gets its own app and its own
   * startServer() result.
   */
  private final ReplacementServer server = LaunchApp.startServer();
  private String uid;

  @After
  public void reset() {
    // Called after each test whether it passed or failed; ARouter's destroy only works in debug
    // mode, which openPrescriptions() turns on before launching.
    UserUtil.INSTANCE.logout();
    ARouter.getInstance().destroy();
  }

  /** A user of this test with these of the seed's prescriptions (pr1 western, pr3 a treatment) and an address. */
  private void user(String phone, String... ids) {
    // The id the server returns for this login goes into every copied row's userid, so the app's
    // requests for this user find them.
    uid = app.logIn(phone).getString("iuid");
    Store seed = Store.load(Store.seedPath());
    // Every read and write of server.store in this file holds its monitor; here it keeps the
    // prescriptions and the address from being added halfway.
    synchronized (server.store) {
      for (String id : ids) {
        JSONObject p = seed.find("prescriptions", "IUID", id);
        // Prefixing with the phone gives each test's copy its own IUID, for example
        // 13300000011-pr1, which is the id that row() and the assertions look up.
        p.put("IUID", phone + "-" + p.getString("IUID"));
        p.put("userid", uid);
        server.store.table("prescriptions").add(p);
      }
      // The address is copied by serialising and reparsing it, so changing IUID and userid leaves
      // the seed's row untouched.
      JSONObject a = JSONObject.parseObject(seed.table("addresses").get(0).toJSONString());
      a.put("IUID", phone + "-a");
      a.put("userid", uid);
      server.store.table("addresses").add(a);
    }
  }

  /**
   * Reads the server's current row under the lock, so assertions see what the app's requests have
   * written.
   */
  private JSONObject row(String id) {
    synchronized (server.store) {
      return server.store.find("prescriptions", "IUID", id);
    }
  }

  /** Opens my prescriptions from the Mine tab's order hub. */
  private void openPrescriptions() {
    // Turned on before launch so that destroy() in reset() is allowed to clear ARouter's static
    // state.
    ARouter.openDebug();
    app.launch();
    app.click("tv_agree_deal", 0);
    app.click("ll_main_tab5", 0);
    app.click("tv_mine_order", 0);
    app.click("ll_prescription_order", 0);
    assertTrue(app.top() instanceof PrescriptionActivity);
    // The list loads asynchronously, so the test waits for the first item's title before any test
    // reads it.
    assertTrue(app.await(() -> app.find("ll_item_prescription_title", 0) != null));
  }

  /**
   * Returns 0 when the view is missing, is not a RecyclerView or has no adapter yet, so await
   * conditions built on it stay false instead of throwing.
   */
  private int count(String listId) {
    View v = app.find(listId, 0);
    return v instanceof RecyclerView && ((RecyclerView) v).getAdapter() != null ? ((RecyclerView) v).getAdapter().getItemCount() : 0;
  }

  /**
   * Gives null for a missing or non-text view, which equals() checks in await conditions treat as
   * not yet.
   */
  private String text(String id, int n) {
    View v = app.find(id, n);
    return v instanceof TextView ? ((TextView) v).getText().toString() : null;
  }

  @Test
  public void aPrescriptionIsViewedPaidFromATopUpOnlyAndTracked() {
    user("13300000011", "pr1");
    openPrescriptions();
    assertEquals("待付款", text("tv_item_prescription_status", 0));
    app.click("ll_item_prescription_title", 0); // the western one
    assertTrue(app.top() instanceof PrescriptionDetailActivity);
    // The detail fills in after its request returns, so the test waits on the action button's text
    // before it reads the total and the drug list.
    assertTrue(app.await(() -> "立即支付".equals(text("tv_detail_right", 0))));
    assertEquals("¥ 53.00", text("tv_detail_total", 0));
    assertEquals(1, count("rv_detail_druges"));

    app.click("tv_detail_right", 0);
    assertTrue(app.top() instanceof PayPrescriptionActivity);
    assertTrue(app.await(() -> text("tv_pay3_total", 0).endsWith("¥ 53.0")));
    assertEquals("广东省 深圳市 南山区 科技园一路1号", text("tv_pay3_address", 0));
    app.click("tv_pay3_pay", 0); // WeChat Pay, the default
    // The default channel stops at a toast saying the client is not installed, and no request is
    // made.
    assertTrue(app.newToasts().contains("您还未安装微信客户端！"));
    app.click("rl_pay3_alipay", 0);
    app.click("tv_pay3_pay", 0);
    assertTrue(app.await(() -> app.newToasts().contains("支付未完成，处方仍未支付")));
    app.click("rl_pay3_balance", 0);
    assertTrue(app.newToasts().contains("余额不足，请选择其他方式付款"));
    // None of the three failed attempts changed the server row.
    assertEquals(0, row("13300000011-pr1").getIntValue("pay_flag"));

    synchronized (server.store) { // a top-up that this test marks paid
      JSONObject topUp = new JSONObject(true);
      topUp.put("userid", uid);
      topUp.put("type", "card");
      topUp.put("money", 100);
      topUp.put("channel", "alipay_app");
      topUp.put("paid", 1);
      server.store.table("pay_orders").add(topUp);
    }
    app.click("rl_city_express", 0); // urgent delivery re-prices (and reads the balance again)
    // Urgent delivery raises the total by 10, from 53.0 to 63.0, and the 100 top-up added above
    // covers it.
    assertTrue(app.await(() -> text("tv_pay3_total", 0).endsWith("¥ 63.0")));
    app.click("rl_pay3_balance", 0);
    app.click("tv_pay3_pay", 0);
    assertTrue(app.await(() -> app.top() instanceof SuccessActivity));
    assertEquals(1, row("13300000011-pr1").getIntValue("pay_flag"));
    // The receiver written onto the prescription comes from the seed address that user() copied,
    // which the pay page showed.
    assertEquals("张三", row("13300000011-pr1").getString("man_name"));

    // Setting finish_flag 2 and an express number, plus two logistics rows keyed by this
    // prescription's IUID, is what the list and detail then show as shipped.
    synchronized (server.store) { // the pharmacy ships it
      JSONObject shipped = server.store.find("prescriptions", "IUID", "13300000011-pr1");
      shipped.put("finish_flag", 2);
      shipped.put("express_no", "SF1234567890");
      shipped.put("express_name", "顺丰速运");
      for (String step : new String[] {"已揽件", "运输中"}) {
        JSONObject l = new JSONObject(true);
        l.put("order_id", "13300000011-pr1");
        l.put("status", step);
        l.put("time", Store.now());
        server.store.table("logistics").add(l);
      }
    }
    app.click("tv_success_left", 0); // to my prescriptions
    assertTrue(app.await(() -> "已发货".equals(text("tv_item_prescription_status", 0))));
    app.click("ll_item_prescription_title", 0);
    assertTrue(app.await(() -> "查看物流".equals(text("tv_detail_right", 0))));
    app.click("tv_detail_right", 0);
    assertTrue(app.top() instanceof ExpressActivity);
    // Two entries, one for each step added above.
    assertTrue(app.await(() -> count("rv_express_list") == 2));
    assertEquals("快递单号 : SF1234567890", text("tv_express_item3", 0));
  }

  @Test
  public void paidPrescriptionsAreUsedReaddressedAndRefunded() {
    // The western prescription pr1 and the treatment pr3 are both copied for this user and then
    // marked paid with a full receiver address.
    user("13300000012", "pr1", "pr3");
    synchronized (server.store) { // paid as a test may mark them
      for (String id : new String[] {"pr1", "pr3"}) {
        JSONObject p = server.store.find("prescriptions", "IUID", "13300000012-" + id);
        p.put("pay_flag", 1);
        p.put("man_name", "钱七");
        p.put("man_phone", "13300000012");
        p.put("province", "广东省");
        p.put("city", "深圳市");
        p.put("zone", "南山区");
        p.put("address", "科技园一路1号");
      }
    }
    openPrescriptions();

    app.click("tv_item_prescription_button4", 0); // the treatment's 去使用: its voucher
    assertTrue(app.await(() -> text("tv_project_id", 0) != null && text("tv_project_id", 0).startsWith("YX")));
    assertNotNull(((ImageView) app.find("iv_project_qr", 0)).getDrawable());
    app.click("tv_sure", 0);

    app.click("tv_item_prescription_button1", 0); // the western one's 修改地址
    assertTrue(app.top() instanceof ChangeAddressActivity);
    assertTrue(app.await(() -> "钱七".equals(text("et_edit_name", 0))));
    // A seven-digit mobile is refused with a toast, and the form stays open.
    app.type("et_edit_mobile", "1330000");
    app.click("tv_edit_save", 0);
    assertTrue(app.newToasts().contains("手机号"));
    app.type("et_edit_mobile", "13300000099");
    app.type("et_edit_name", "孙八");
    app.click("tv_edit_save", 0);
    assertTrue(app.await(() -> app.top() instanceof PrescriptionActivity));
    assertEquals("孙八", row("13300000012-pr1").getString("man_name"));

    // Indexes count views with that id down the list; the western prescription is the second row,
    // as the status check at index 1 below shows.
    app.click("tv_item_prescription_button2", 1); // the western one's 申请退款
    // With an empty reason the dialog's confirm sends no request, so refund_flag stays 0.
    app.click("tv_input_dialog_left", 0); // no reason: nothing is sent
    assertEquals(0, row("13300000012-pr1").getIntValue("refund_flag"));
    app.type("et_input_dialog_content", "不需要了");
    app.click("tv_input_dialog_left", 0);
    assertTrue(app.await(() -> "退款中".equals(text("tv_item_prescription_status", 1))));
    assertEquals("不需要了", row("13300000012-pr1").getString("refund_memo"));
  }
}
