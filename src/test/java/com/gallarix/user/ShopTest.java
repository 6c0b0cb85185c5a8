/*
 * Drives the shop flows through the UI against the replacement server's store: product pages,
 * favourites, cart, confirm with coupons, addresses, paying by balance or other channels, orders
 * and refunds, coupon lists and the map picker. Most tests call login() to act as the seeded user
 * u1001, and a few log in a new phone number through app.logIn. Tests add rows straight into the
 * store under its monitor, wait with app.await for the screens and the rows to change, and then
 * remove what they added and reset coupon cp2. Later row counts, such as the single order found
 * for u1001, depend on that cleanup. start() runs before each test and reset() after it.
 */
package com.gallarix.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.Toast;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSONObject;
import com.gallarix.server.ReplacementServer;
import com.gallarix.server.Store;
import com.gallarix.user.ui.activity.AddressActivity;
import com.gallarix.user.ui.activity.AvailableCommodityActivity;
import com.gallarix.user.ui.activity.DoctorListActivity;
import com.gallarix.user.ui.activity.MapActivity;
import com.gallarix.user.ui.activity.ConfirmActivity;
import com.gallarix.user.ui.activity.CouponActivity;
import com.gallarix.user.ui.activity.MainActivity;
import com.gallarix.user.ui.activity.OrderActivity;
import com.gallarix.user.ui.activity.OrderDetailActivity;
import com.gallarix.user.ui.activity.PayActivity;
import com.gallarix.user.ui.activity.EditAddressActivity;
import com.gallarix.user.ui.activity.ForStartersActivity;
import com.gallarix.user.ui.activity.ProductSpecialAreaActivity;
import com.gallarix.user.ui.activity.ProductActivity;
import com.gallarix.user.ui.activity.ShopCartActivity;
import com.gallarix.user.ui.activity.SuccessActivity;
import com.gallarix.user.util.UserUtil;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;

/** The shop from the Shop tab, against the replacement server's store. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w360dp-h640dp") // the launcher's screen size
public class ShopTest {
  private final LaunchApp app = new LaunchApp();
  private ReplacementServer server;
  private Store store;

  @Before
  public void start() {
    // A server per test method, since JUnit makes a new instance for each; store is its shared
    // table set, always read and written under its own monitor.
    server = LaunchApp.startServer();
    store = server.store;
    ARouter.openDebug(); // lets destroy() reset ARouter's static state after each test
  }

  @After
  public void reset() {
    UserUtil.INSTANCE.logout(); // SPUtils keeps its preferences from test to test
    ARouter.getInstance().destroy();
  }

  /** Logs the seeded user in the way the login screens leave it (LoginTest covers the screens). */
  private void login() {
    synchronized (store) {
      // The server's user row and the app's saved token get the same value, so the app's requests
      // carry a token the server holds without going through the login screens.
      store.user("u1001").put("token", "shop-test");
    }
    UserUtil.INSTANCE.login();
    UserUtil.INSTANCE.saveToken("shop-test");
    UserUtil.INSTANCE.saveUserId("u1001");
  }

  /** Launches, agrees and opens the Shop tab. */
  private void openShop() {
    app.launch();
    app.click("tv_agree_deal", 0);
    app.click("ll_main_tab2", 0);
    // The product list loads asynchronously, so the helper returns only once it has items.
    assertTrue(app.await(() -> count("rv_tab2_productlist") > 0));
  }

  private int count(String listId) {
    View v = app.find(listId, 0);
    return v instanceof RecyclerView && ((RecyclerView) v).getAdapter() != null ? ((RecyclerView) v).getAdapter().getItemCount() : 0;
  }

  private String text(String id) {
    View v = app.find(id, 0);
    return v instanceof TextView ? ((TextView) v).getText().toString() : null;
  }

  private int rows(String table, String field, String value) {
    synchronized (store) {
      // Puts value first in the comparison, so rows that lack the field simply don't match; the
      // count is taken under the store lock.
      return store.where(table, r -> value.equals(r.getString(field))).size();
    }
  }

  @Test
  public void shopTabShowsTheStoreAndAProductGoesToCartAndFavourites() {
    login();
    openShop();
    // Three products, two recommended hospitals and one new-user offer, as the seed store holds
    // them.
    assertEquals(3, count("rv_tab2_productlist"));
    assertEquals(2, count("rv_tab2_list1")); // recommended hospitals
    assertEquals(1, count("rv_for_starters")); // new-user offers

    app.click("ll_item_goodslist_project", 0);
    assertTrue(app.top() instanceof ProductActivity);
    assertTrue(app.await(() -> "玻尿酸保湿精华".equals(text("tv_product_name"))));
    assertEquals("嘉禾医疗美容医院", text("tv_product_hostpital_name"));

    app.click("ll_product_favorite", 0);
    // Tapping favourite writes a favs row for product sp1.
    assertTrue(app.await(() -> rows("favs", "id", "sp1") == 1));
    app.click("tv_product_addcart", 0);
    app.click("tv_sku_value", 1); // 50ml
    app.click("tv_sku_plus", 0);
    app.click("tv_sku_addcart", 0);
    // Choosing the second size and pressing plus once adds a cart row for spec sp1b with the_num
    // 2, checked just below.
    assertTrue(app.await(() -> rows("carts", "productpoaid", "sp1b") == 1));
    synchronized (store) {
      JSONObject row = store.find("carts", "productpoaid", "sp1b");
      assertEquals(2, row.getIntValue("the_num"));
      // Removes the cart and favourite rows this test made so other tests start without them.
      store.table("carts").remove(row);
      store.table("favs").clear();
    }
  }

  /**
   * select_flag 1 makes each added line count as selected when the cart opens.
   */
  private void addCartRow(String id, String product, String spec, int num) {
    JSONObject row = new JSONObject(true);
    row.put("id", id);
    row.put("userid", "u1001");
    row.put("productid", product);
    row.put("productpoaid", spec);
    row.put("the_num", num);
    row.put("select_flag", 1);
    synchronized (store) {
      store.table("carts").add(row);
    }
  }

  private JSONObject field(String table, String field, String value) {
    synchronized (store) {
      return store.find(table, field, value);
    }
  }

  @Test
  public void cartChangesLiveOnTheServerAndTheSelectedLinesGoToConfirm() {
    login();
    addCartRow("cartA", "sp1", "sp1a", 1);
    addCartRow("cartB", "sp2", "sp2a", 2);
    openShop();
    app.click("ll_item_goodslist_project", 0);
    app.click("iv_statusbar_right", 0);
    assertTrue(app.top() instanceof ShopCartActivity);
    assertTrue(app.await(() -> count("rv_shopcart_list") == 6)); // two hospitals: title, line, footer each

    // The first line's plus raises cartA from 1 to 2 on the server, not only on screen.
    app.click("tv_item_shopcart_plus", 0);
    assertTrue(app.await(() -> field("carts", "id", "cartA").getIntValue("the_num") == 2));
    // The second line's select toggle is cartB's, and the server marks it unselected.
    app.click("iv_item_shopcart_detail_selete", 1); // unselect the sun cream
    assertTrue(app.await(() -> field("carts", "id", "cartB").getIntValue("select_flag") == 0));
    // 178.00 is two of sp1a at 89.00 each, with cartB left out because it is no longer selected.
    assertTrue(text("tv_shopcart_price"), text("tv_shopcart_price").contains("178.00"));

    app.click("tv_shopcart_topay", 0);
    assertTrue(app.top() instanceof ConfirmActivity);
    // Only the one selected line reaches the confirm screen.
    assertTrue(app.await(() -> count("rv_confirm_list") == 1));
    synchronized (store) {
      store.table("carts").clear();
    }
  }

  @Test
  public void buyNowPlacesAnUnpaidOrderWithTheBestCoupon() {
    login();
    openShop();
    app.click("ll_item_goodslist_project", 0);
    assertTrue(app.await(() -> "玻尿酸保湿精华".equals(text("tv_product_name"))));
    app.click("tv_product_buy", 0);
    app.click("tv_sku_value", 0); // 30ml, 89.00
    app.click("tv_sku_buy", 0);
    assertTrue(app.top() instanceof ConfirmActivity);
    // 89.00 + 10.00 express, less the 5.00 coupon (the 20.00 one needs 199.00)
    assertTrue(app.await(() -> text("tv_confirm_money1") != null && text("tv_confirm_money1").contains("94.00")));
    assertTrue(text("tv_pay_name").startsWith("张三"));

    app.click("tv_confirm_submit", 0); // WeChat Pay chosen: the order stays unpaid
    assertTrue(app.await(() -> rows("orders", "userid", "u1001") == 1));
    synchronized (store) {
      JSONObject order = store.find("orders", "userid", "u1001");
      assertEquals(0, order.getIntValue("pay_flag"));
      assertEquals(94.0, order.getDoubleValue("receipt_money"), 0.001);
      // The coupon is marked used when the order is placed, even though the order stays unpaid;
      // the cleanup below sets use_flag back to 0.
      assertEquals("cp2", order.getString("coupons_id"));
      assertEquals(1, store.find("coupons", "id", "cp2").getIntValue("use_flag"));
      store.table("orders").remove(order);
      store.find("coupons", "id", "cp2").put("use_flag", 0);
    }
  }

  @Test
  public void aCategoryIconOpensItsAreaFilteredBySubclassAndSortedByPrice() {
    // No login is needed to browse a category area.
    openShop();
    app.click("ll_item_shopnav", 0); // 护肤品: the goods area
    assertTrue(app.top() instanceof ProductSpecialAreaActivity);
    // The goods area starts with two products, and the price toggle puts the dearer one first.
    assertTrue(app.await(() -> count("rv_productsper_right") == 2));
    app.click("ll_price", 0); // dearest first
    assertTrue(app.await(() -> "玻尿酸保湿精华".equals(text("tv_product_area_name"))));
    app.click("ll_item_specialarea_left", 0); // 面部护理, its first subclass 保湿
    // The chosen class shows two subclasses, and filtering by the first subclass leaves one
    // product.
    assertTrue(app.await(() -> count("rv_area_child_left") == 2 && count("rv_productsper_right") == 1));
    app.click("ll_item_specialarea_right", 0);
    assertTrue(app.top() instanceof ProductActivity);
  }

  @Test
  public void newUserOffersListThePromotionThenHotProducts() {
    openShop();
    app.click("tv_more_promotion", 0);
    assertTrue(app.top() instanceof ForStartersActivity);
    assertTrue(app.await(() -> count("rv_forstart_list1") == 1 && count("rv_forstart_list2") == 2));
    // The promotion price is shown with a full-width yuan sign and one decimal.
    assertEquals("￥39.0", text("tv_item_promotiongoods_price"));
  }

  /** The first view of that class, or with that text, in the open dialog or the screen. */
  private View seek(View v, Class<?> type, String text) {
    // Hidden views and everything under them are skipped, so the search is depth-first over
    // visible views only.
    if (v.getVisibility() != View.VISIBLE) return null;
    // A given type matches any instance and ignores text; without a type, only a TextView whose
    // whole text equals text matches.
    if (type != null ? type.isInstance(v) : v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
    if (v instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
        View found = seek(((ViewGroup) v).getChildAt(i), type, text);
        if (found != null) return found;
      }
    }
    return null;
  }

  private View seek(Class<?> type, String text) {
    // app.roots() covers every window, so views in dialogs and pickers are found as well as the
    // activity's; the first root that has a match wins.
    for (View root : app.roots()) {
      View found = seek(root, type, text);
      if (found != null) return found;
    }
    return null;
  }

  /** Picks a row of the address picker (JDAddressSelector's list). */
  private void pickArea(int position) {
    ListView list = (ListView) seek(ListView.class, null);
    // getChildAt counts only the rows now laid out, so position is an index among the visible
    // rows, not an adapter position.
    app.tap(list.getChildAt(position));
  }

  @Test
  public void confirmTakesANewAddressAddedAndChosenFromTheAddressList() {
    login();
    openShop();
    app.click("ll_item_goodslist_project", 0);
    assertTrue(app.await(() -> "玻尿酸保湿精华".equals(text("tv_product_name"))));
    app.click("tv_product_buy", 0);
    app.click("tv_sku_value", 0);
    app.click("tv_sku_buy", 0);
    assertTrue(app.await(() -> text("tv_pay_name") != null && text("tv_pay_name").startsWith("张三")));
    app.click("ll_pay_address", 0);
    assertTrue(app.top() instanceof AddressActivity);
    assertTrue(app.await(() -> count("rv_address_list") == 1));

    app.click("tv_address_bt", 0);
    assertTrue(app.top() instanceof EditAddressActivity);
    app.type("et_edit_name", "李四");
    app.type("et_edit_mobile", "13900001111");
    app.click("tv_edit_region", 0);
    pickArea(2); // 广东省
    pickArea(1); // 深圳市
    pickArea(0); // 南山区
    assertEquals("广东省 深圳市 南山区", text("tv_edit_region"));
    app.type("et_edit_detail", "深南大道2号");
    app.click("tv_edit_save", 0);
    // Saving goes back to the address list, which then holds the seed address and the new one.
    assertTrue(app.await(() -> app.top() instanceof AddressActivity && count("rv_address_list") == 2));
    assertEquals("保存成功", toast());
    assertEquals("深圳市", field("addresses", "name", "李四").getString("city"));

    // Choosing the second row sends that address back to the confirm screen.
    app.click("ll_item_address", 1);
    assertTrue(app.top() instanceof ConfirmActivity);
    assertTrue(app.await(() -> text("tv_pay_name").startsWith("李四")));
    assertTrue(text("tv_pay_address").contains("深南大道2号"));
    synchronized (store) {
      // Removes the new address so the address list count of 1 holds for later tests.
      store.table("addresses").remove(store.find("addresses", "name", "李四"));
    }
  }

  @Test
  public void myCouponsOpenFromTheNewUserDialogAndAShopCouponLeadsToTheShop() {
    login();
    app.launch();
    app.click("tv_agree_deal", 0);
    // After the agreement is accepted a logged-in user sees a dialog with a button to check
    // coupons; the test waits for it.
    assertTrue(app.await(() -> app.find("tv_check_coupons", 0) != null));
    app.click("tv_check_coupons", 0);
    assertTrue(app.top() instanceof CouponActivity);
    assertTrue(app.await(() -> count("rv_inquiryorder_list") == 5)); // unused: the expired one has its own tab
    // The first coupon listed is the 20.00 one.
    assertEquals("¥20.00", text("item_coupon_money"));
    app.click("item_coupon_head", 0);
    assertTrue(app.top() instanceof MainActivity);
    // The coupon head returns to the main screen with the Shop tab selected.
    assertTrue(app.top().findViewById(R.id.iv_main_tab2).isSelected());
  }

  /** The text of the latest toast (ToastUtils may show it in its own view). */
  private String toast() {
    Toast t = ShadowToast.getLatestToast();
    String text = ShadowToast.getTextOfLatestToast();
    // Plain toast text wins when it is non-empty; with no toast or no custom view it returns that
    // text, or an empty string when there is none.
    if (text != null && !text.isEmpty() || t == null || t.getView() == null) return text == null ? "" : text;
    // Otherwise it returns the first visible TextView inside the toast's own view.
    View v = seek(t.getView(), TextView.class, null);
    return v == null ? "" : ((TextView) v).getText().toString();
  }

  @Test
  public void rulesRequiredAddressFieldsNoBalanceAndNoWalletPaymentLeaveTheOrderUnpaid() {
    login();
    openShop();
    app.click("ll_item_goodslist_project", 0);
    assertTrue(app.await(() -> "玻尿酸保湿精华".equals(text("tv_product_name"))));
    app.click("tv_product_buy", 0);
    app.click("tv_sku_value", 0);
    app.click("tv_sku_buy", 0);
    assertTrue(app.await(() -> text("tv_confirm_money1") != null && text("tv_confirm_money1").contains("94.00")));

    app.click("ll_pay_address", 0); // a new address needs a receiver and a mobile number
    app.click("tv_address_bt", 0);
    // Saving an empty form is refused with a prompt for the receiver.
    app.click("tv_edit_save", 0);
    assertEquals("请输入收货人信息", toast());
    app.type("et_edit_name", "王五");
    // A seven-digit mobile is refused as an invalid number.
    app.type("et_edit_mobile", "1390000");
    app.click("tv_edit_save", 0);
    assertEquals("请输入正确的电话号码", toast());
    // Two backs leave the edit and address screens for the confirm screen.
    app.back();
    app.back();
    assertTrue(app.top() instanceof ConfirmActivity);

    // Choosing balance with no balance shows a toast and leaves balance unselected.
    app.click("rl_confirm_pay_balance", 0); // the seed gives no balance
    assertEquals("余额不足，请选择其他方式付款", toast());
    assertTrue(!app.find("iv_confirm_pay_balance", 0).isSelected());
    app.click("rl_pay_alipay", 0);
    app.click("tv_confirm_submit", 0);
    assertTrue(app.await(() -> toast().startsWith("订单未支付")));
    synchronized (store) {
      JSONObject order = store.find("orders", "userid", "u1001");
      assertEquals(0, order.getIntValue("pay_flag"));
      // Neither refused save reached the server.
      assertEquals(0, rows("addresses", "name", "王五"));
      store.table("orders").remove(order);
      // Submitting took coupon cp2 here as well, so it is reset.
      store.find("coupons", "id", "cp2").put("use_flag", 0);
    }
  }

  /**
   * Builds an order row with one line, marked paid or unpaid by payFlag; order_flag follows
   * pay_flag, 0 or 1.
   */
  private JSONObject order(String id, int payFlag) {
    JSONObject line = new JSONObject(true);
    line.put("product_name", "清透防晒乳 SPF50");
    line.put("productpoa_name", "60ml");
    line.put("product_img", "");
    line.put("the_num", 1);
    line.put("the_price", 79.0);
    JSONObject o = new JSONObject(true);
    o.put("IUID", id);
    o.put("userid", "u1001");
    o.put("details", java.util.Collections.singletonList(line));
    o.put("all_money", 89.0);
    o.put("receipt_money", 89.0);
    o.put("first_money_all", 0.0);
    o.put("pay_flag", payFlag); // only a test marks an order paid
    o.put("order_flag", payFlag);
    return o;
  }

  @Test
  public void myOrdersListByStatusAndAPaidOneTakesARefundRequest() {
    login();
    synchronized (store) {
      store.table("orders").add(order("oUnpaid", 0));
      store.table("orders").add(order("oPaid", 1));
    }
    app.launch();
    app.click("tv_agree_deal", 0);
    // Opens the orders screen by its route instead of the tabs, and settle() then runs the paused
    // looper so the screen is on top.
    ARouter.getInstance().build("/app/OrderActivity").navigation(); // the Mine tab's "my orders"
    app.settle();
    assertTrue(app.top() instanceof OrderActivity);
    assertTrue(app.await(() -> count("rv_inquiryorder_list") == 6)); // two orders: title, product, actions
    assertEquals("已付款", text("tv_item_order_status"));
    app.click("tv_item_order_middle", 0); // 申请退款 on the paid order
    app.type("et_input_dialog_content", "不想要了");
    app.click("tv_input_dialog_left", 0);
    // A refund request sets the paid order's order_flag to 5 on the server, and its row then shows
    // the refunding status.
    assertTrue(app.await(() -> field("orders", "IUID", "oPaid").getIntValue("order_flag") == 5));
    assertTrue(app.await(() -> "退款中".equals(text("tv_item_order_status"))));

    synchronized (store) {
      store.table("orders").add(order("oPaid2", 1));
    }
    // Opens the detail of a second paid order by route with its iuid.
    ARouter.getInstance().build("/app/OrderDetailActivity").withString("iuid", "oPaid2").navigation(); // a row's detail
    assertTrue(app.await(() -> "申请退款".equals(text("tv_item_order_right"))));
    synchronized (store) { // shipped while the detail is open
      // The order is marked shipped with a logistics number after the detail has loaded but before
      // the refund tap.
      store.find("orders", "IUID", "oPaid2").put("order_flag", 2);
      store.find("orders", "IUID", "oPaid2").put("logistics_no", "SF1001");
    }
    app.click("tv_item_order_right", 0);
    app.type("et_input_dialog_content", "不想要了");
    app.click("tv_input_dialog_left", 0);
    assertTrue(app.await(() -> field("orders", "IUID", "oPaid2").getIntValue("order_flag") == 5));
    // The logistics number appears only because the detail was fetched again after the request.
    assertTrue(app.await(() -> "物流订单号: SF1001".equals(text("tv_logistics_no")))); // the request reloaded the detail
    synchronized (store) {
      store.table("orders").clear();
    }
  }

  @Test
  public void aToppedUpBalancePaysTheOrderAndTheSuccessScreenLeadsToMyOrders() {
    // Pays by balance from a top-up of 100, enough for the 94.00 total.
    login();
    synchronized (store) {
      JSONObject topUp = new JSONObject(true); // a top-up of 100, marked paid by the test as the provider's notice would
      topUp.put("userid", "u1001");
      topUp.put("type", "card");
      topUp.put("money", 100);
      topUp.put("channel", "alipay_app");
      topUp.put("paid", 1);
      store.table("pay_orders").add(topUp);
    }
    openShop();
    app.click("ll_item_goodslist_project", 0);
    assertTrue(app.await(() -> "玻尿酸保湿精华".equals(text("tv_product_name"))));
    app.click("tv_product_buy", 0);
    app.click("tv_sku_value", 0);
    app.click("tv_sku_buy", 0);
    assertTrue(app.await(() -> text("tv_confirm_money1") != null && text("tv_confirm_money1").contains("94.00")));
    app.click("rl_confirm_pay_balance", 0);
    app.click("tv_confirm_submit", 0);
    assertTrue(app.await(() -> app.top() instanceof SuccessActivity));
    assertEquals("订单支付成功", text("tv_success_title1"));
    synchronized (store) {
      assertEquals(1, store.find("orders", "userid", "u1001").getIntValue("pay_flag"));
      // The row found has channel card, not the top-up's alipay_app, and holds the order's 94.00.
      assertEquals(94.0, store.find("pay_orders", "channel", "card").getDoubleValue("money"), 0.001); // spent from it
      store.table("pay_orders").clear();
    }
    // The success screen's left button leads to the orders list, where the order now shows as
    // paid.
    app.click("tv_success_left", 0);
    assertTrue(app.top() instanceof OrderActivity);
    assertTrue(app.await(() -> "已付款".equals(text("tv_item_order_status"))));
    synchronized (store) {
      store.table("orders").clear();
      store.find("coupons", "id", "cp2").put("use_flag", 0);
    }
  }

  @Test
  public void aPendingOrderOpensItsDetailAndItsPayPagePaysItFromATopUp() {
    // A new user, so the orders and top-up made here are the only ones tied to it.
    String uid = app.logIn("15800001301").getString("iuid");
    synchronized (store) {
      JSONObject add = new JSONObject(true);
      add.put("IUID", "aL1");
      add.put("userid", uid);
      add.put("name", "赵六");
      add.put("phone", "15800001301");
      add.put("province", "北京市");
      add.put("city", "北京市");
      add.put("zone", "朝阳区");
      add.put("the_add", "建国路1号");
      store.table("addresses").add(add);
      JSONObject line = new JSONObject(true); // an order line as /api/q1/order writes it
      line.put("productid", "sp1");
      line.put("productpoaid", "sp1a");
      line.put("product_name", "玻尿酸保湿精华");
      line.put("productpoa_name", "30ml");
      line.put("product_img", "");
      line.put("the_num", 1);
      line.put("the_price", 89.0);
      line.put("first_money", 0.0);
      line.put("project_flag", 0);
      JSONObject o = order("oL1", 0);
      o.put("userid", uid);
      o.put("details", java.util.Collections.singletonList(line));
      o.put("all_money", 99.0);
      o.put("receipt_money", 99.0);
      o.put("kuaidi_price", 10.0);
      // add_iuid links the order to address aL1, which the pay page shows as the receiver.
      o.put("add_iuid", "aL1");
      store.table("orders").add(o);
      JSONObject topUp = new JSONObject(true); // a top-up of 100, marked paid by the test
      topUp.put("userid", uid);
      topUp.put("type", "card");
      topUp.put("money", 100);
      topUp.put("channel", "alipay_app");
      topUp.put("paid", 1);
      store.table("pay_orders").add(topUp);
    }
    app.launch();
    app.click("tv_agree_deal", 0);
    ARouter.getInstance().build("/app/OrderActivity").navigation(); // the Mine tab's "my orders"
    app.settle();
    // One order gives three list rows: title, product and actions.
    assertTrue(app.await(() -> count("rv_inquiryorder_list") == 3));
    app.click("ll_item_order_goods", 0);
    assertTrue(app.top() instanceof OrderDetailActivity);
    // The receipt of 99 is the 89 line plus the 10 express charge, while the goods amount shows
    // 89.
    assertTrue(app.await(() -> "¥99".equals(text("tv_receipt_money"))));
    assertEquals("¥89", text("tv_commodity_amount"));
    assertEquals("付款", text("tv_item_order_right"));
    app.click("tv_item_order_right", 0);
    assertTrue(app.top() instanceof PayActivity);
    // The pay page shows the 100 top-up as the balance.
    assertTrue(app.await(() -> "¥ 100.0".equals(text("tv_pay_balance"))));
    assertTrue(text("tv_pay_name1").startsWith("赵六"));
    app.click("rl_pay_balance", 0);
    app.click("tv_pay_submit", 0);
    assertTrue(app.await(() -> app.top() instanceof SuccessActivity));
    assertEquals(1, field("orders", "IUID", "oL1").getIntValue("pay_flag"));
    synchronized (store) { // the same order unpaid with no address, as one of projects alone has
      JSONObject again = (JSONObject) store.find("orders", "IUID", "oL1").clone();
      again.put("IUID", "oL2");
      again.put("pay_flag", 0);
      again.remove("add_iuid");
      store.table("orders").add(again);
    }
    // Opens the pay page directly by route for the copy, with type shop.
    ARouter.getInstance().build("/app/PayActivity").withString("iuid", "oL2").withString("type", "shop").navigation();
    app.settle();
    // With no add_iuid the page asks for a receiving address.
    assertTrue(app.await(() -> "请选择收货地址".equals(text("tv_pay_name1"))));
    synchronized (store) {
      store.table("orders").clear();
      // Removes only this user's payment rows.
      store.table("pay_orders").removeIf(x -> uid.equals(x.getString("userid")));
    }
  }

  @Test
  public void aProductCouponListsItsProductsAndADoctorCouponItsDoctors() {
    login(); // the seeded user's coupons: one good only for some products, one only for some doctors
    app.launch();
    app.click("tv_agree_deal", 0);
    assertTrue(app.await(() -> app.find("tv_check_coupons", 0) != null));
    app.click("tv_check_coupons", 0);
    assertTrue(app.await(() -> count("rv_inquiryorder_list") == 5));
    // The fourth coupon is limited to some products and opens the list of the one product it
    // covers.
    clickCoupon(3);
    assertTrue(app.top() instanceof AvailableCommodityActivity);
    assertTrue(app.await(() -> count("rv_available__list") == 1));
    assertEquals("有效期至: 2024-01-01 00:00:00至2099-12-31 23:59:59", text("tv_tiem"));
    app.back();
    // The fifth coupon is limited to some doctors and opens the list of the one doctor it covers.
    clickCoupon(4);
    assertTrue(app.top() instanceof DoctorListActivity);
    assertTrue(app.await(() -> count("rv_doctor_list") == 1));
  }

  /** Taps the coupon at that position of my coupons, scrolled to it (the list shows only the first ones). */
  private void clickCoupon(int position) {
    RecyclerView list = (RecyclerView) app.find("rv_inquiryorder_list", 0);
    // findViewHolderForAdapterPosition gives null for a row that is not laid out, so the list is
    // scrolled and settled first.
    list.scrollToPosition(position);
    app.settle();
    // Clicks the head of that exact row, since index lookups by id count only the rows that are
    // bound.
    list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.item_coupon_head).performClick();
    app.settle();
  }

  @Test
  public void theMapPickerLoadsTencentsPageAndItsPickFillsTheAddress() {
    app.logIn("15800001304");
    // Both location permissions are granted to the application before launch, so permission checks
    // in the app pass.
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
        android.Manifest.permission.ACCESS_COARSE_LOCATION, android.Manifest.permission.ACCESS_FINE_LOCATION);
    app.launch();
    app.click("tv_agree_deal", 0);
    ARouter.getInstance().build("/app/AddressActivity").navigation();
    app.settle();
    app.click("tv_address_bt", 0);
    app.click("iv_edit_location", 0);
    assertTrue(app.top() instanceof MapActivity);
    WebView web = (WebView) app.find("web_view", 0);
    // The map screen's WebView loads the location picker page.
    assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("https://apis.map.qq.com/tools/locpicker"));
    // Tencent's page (outside, not reachable here) answers a pick by opening its backurl: the test plays it.
    shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://callback?name=中山广场&latng=38.04,114.51&addr=河北省石家庄市长安区中山路1号");
    app.settle();
    assertTrue(app.top() instanceof EditAddressActivity);
    // The picked addr is split into province, city and district for the region field, and the
    // remainder goes into the detail field.
    assertEquals("河北省 石家庄市 长安区", text("tv_edit_region"));
    assertEquals("中山路1号", text("et_edit_detail"));
  }
}
