/*
 * Books, pays, checks in and cancels registrations, and browses hospitals, under Robolectric with
 * a paused looper. All tests run against a replacement server whose store they share. Before each
 * test the slot dates are moved to today plus each slot's day offset. After it, the tables these
 * tests change are restored from the seed, the test patients and the seeded user's token are
 * removed, and the session and ARouter are reset. Helpers write store rows the way the server
 * does, read them under the store's lock, and look for texts in views or in adapter data.
 */
package com.gallarix.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.view.inputmethod.EditorInfo;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import com.alibaba.android.arouter.launcher.ARouter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gallarix.server.ReplacementServer;
import com.gallarix.server.Store;
import com.gallarix.user.ui.activity.AppointmentActivity;
import com.gallarix.user.ui.activity.AppointmentRegistrationActivity;
import com.gallarix.user.ui.activity.Confirm2Activity;
import com.gallarix.user.ui.activity.DoctorActivity;
import com.gallarix.user.ui.activity.HospitalDetailsActivity;
import com.gallarix.user.ui.activity.PayGuaHaoActivity;
import com.gallarix.user.ui.activity.ReservationActivity;
import com.gallarix.user.ui.activity.ReservationDetailActivity;
import com.gallarix.user.ui.activity.SearchAppointmentActivity;
import com.gallarix.user.ui.activity.SearchHospitalActivity;
import com.gallarix.user.ui.activity.SuccessActivity;
import com.gallarix.user.util.UserUtil;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

/** Registrations and hospitals against the replacement server, from the app's start. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class AppointmentTest {
  /**
   * JUnit makes a new instance per test, so each test has a fresh LaunchApp while the server's
   * store is shared.
   */
  private final LaunchApp app = new LaunchApp();
  private final ReplacementServer server = LaunchApp.startServer();

  @After
  public void reset() {
    Store seed = Store.load(Store.seedPath()); // the server is shared: put back what these tests change
    synchronized (server.store) {
      for (String t : new String[] {"guahaos", "guahao_times", "pay_orders"}) server.store.tables.put(t, seed.table(t));
      // This removes the patients that start added: their IUID is "pt" plus the phone, and every
      // phone used here begins with 132.
      server.store.table("patients").removeIf(p -> p.getString("IUID").startsWith("pt132"));
      server.store.user("u1001").put("token", "");
    }
    // The restored slot rows carry the seed's dates, so they are dated again.
    dateSlots();
    UserUtil.INSTANCE.logout();
    ARouter.getInstance().destroy();
  }

  /** The slots dated as the server dates them at start, from the day the test runs (a run may pass midnight). */
  @Before
  public void dateSlots() {
    synchronized (server.store) {
      for (JSONObject t : server.store.table("guahao_times")) {
        // For example, a slot with day 2 gets the date two days after the day the test runs.
        t.put("the_date", java.time.LocalDate.now().plusDays(t.getIntValue("day")).toString());
      }
    }
  }

  /** A user of this test with one patient (the table the patients screens use), the app started. */
  private JSONObject start(String phone, boolean patient) {
    JSONObject user = app.logIn(phone);
    // JSONObject(true) keeps its keys in insertion order.
    JSONObject p = new JSONObject(true);
    p.put("IUID", "pt" + phone);
    p.put("userid", user.getString("iuid"));
    p.put("name", "赵六");
    p.put("sex", "女");
    p.put("age", 28);
    synchronized (server.store) {
      // The patient row is added only when patient is true, so registrationRules can start without
      // one.
      if (patient) server.store.table("patients").add(p);
    }
    ARouter.openDebug();
    app.launch();
    app.click("tv_agree_deal", 0);
    return user;
  }

  /** A registration of the user for the slot, made as add_guahao makes one, created minutesAgo. */
  private JSONObject booked(JSONObject user, String timeId, int minutesAgo) {
    JSONObject g = new JSONObject(true);
    synchronized (server.store) {
      g.put("id", server.store.newId("gh"));
      g.put("userid", user.getString("iuid"));
      g.put("patientid", "pt" + user.getString("phone"));
      g.put("patient_name", "赵六");
      g.put("timeid", timeId);
      g.put("createtime", Store.now());
      // created_ms sets the row's age: minutesAgo 20 puts it 1,200,000 ms in the past, beyond the
      // 15-minute payment window.
      g.put("created_ms", System.currentTimeMillis() - minutesAgo * 60_000L);
      // The row starts unpaid, not cancelled, not timed out and not checked in.
      for (String k : new String[] {"pay_flag", "cancel_flag", "timeout_flag", "report_flag"}) g.put(k, 0);
      g.put("pay_class", "");
      g.put("the_no", "");
      server.store.table("guahaos").add(g);
      JSONObject t = server.store.find("guahao_times", "id", timeId);
      // The slot's count goes up by one, as a booking does.
      t.put("regist_num", t.getIntValue("regist_num") + 1);
    }
    return g;
  }

  private <T> T read(java.util.function.Function<Store, T> f) {
    // The server thread writes the same store, so reads take its lock.
    synchronized (server.store) {
      return f.apply(server.store);
    }
  }

  private boolean shows(String id, String text) {
    // Walks the views with this id by index until find returns null, so a match in any row of a
    // list counts.
    for (int n = 0; app.find(id, n) != null; n++) if (((TextView) app.find(id, n)).getText().toString().equals(text)) return true;
    return false;
  }

  /** Whether the list's data (its adapter's items, shown or scrolled off) holds the text. */
  private boolean listed(String listId, int n, String text) {
    View list = app.find(listId, n);
    BaseQuickAdapter<?, ?> a = list == null ? null : (BaseQuickAdapter<?, ?>) ((RecyclerView) list).getAdapter();
    // Matches against the items' toString, so a key=value text such as name=王医生 finds an item even
    // when its row is not on screen.
    return a != null && a.getData().toString().contains(text);
  }

  /** The text of the first view with that id inside the view. */
  private String textIn(View root, String id) {
    View v = root.findViewById(root.getResources().getIdentifier(id, "id", root.getContext().getPackageName()));
    return v == null ? null : ((TextView) v).getText().toString();
  }

  private String text(String id) {
    return ((TextView) app.find(id, 0)).getText().toString();
  }

  private void openMyRegistrations() {
    app.click("ll_main_tab5", 0);
    app.click("tv_mine_order", 0);
    app.click("ll_advance_order", 0);
    assertTrue(app.top() instanceof ReservationActivity);
  }

  /** Home 预约挂号: filter by hospital and department, the doctor's day, a slot, a patient, payment. */
  @Test
  public void bookARegistrationFromTheHomeShortcut() {
    JSONObject user = start("13200000001", true);
    // This opens the third shortcut at the top of the home page.
    app.click("ll_newindextop", 2);
    assertTrue(app.top() instanceof SearchAppointmentActivity);
    assertTrue(app.await(() -> listed("rv_search_list2", 0, "name=王医生") && listed("rv_search_list2", 0, "name=李医生")));
    app.click("ll_hospital", 0);
    assertTrue(app.await(() -> shows("tv_ghname", "悦颜皮肤科诊所")));
    app.click("ll_item_guahao_one", 2); // the hospital, then its departments open
    assertTrue(app.await(() -> shows("tv_ghname", "中医科")));
    app.click("ll_item_guahao_one", 2);
    // The department filter leaves only 李医生.
    assertTrue(app.await(() -> !listed("rv_search_list2", 0, "name=王医生") && listed("rv_search_list2", 0, "name=李医生")));

    app.click("ll_item_expert", 0);
    assertTrue(app.top() instanceof DoctorActivity);
    assertTrue(app.await(() -> listed("rv_guahao_list", 0, "hospitail_name=悦颜皮肤科诊所")));
    RecyclerView days = (RecyclerView) app.find("rv_guahao_list", 0); // below the doctor page's fold here: its row's tap
    BaseQuickAdapter<?, ?> rows = (BaseQuickAdapter<?, ?>) days.getAdapter();
    // The row's click listener is called directly, as a real tap would call it.
    rows.getOnItemClickListener().onItemClick(rows, days, 0);
    app.settle();
    assertTrue(app.top() instanceof AppointmentRegistrationActivity);
    assertTrue(app.await(() -> shows("tv_times", "08:30-11:30")));
    app.click("ll_item_timeinterval", 0);
    assertTrue(app.await(() -> app.find("tv_appointment_submit", 0) != null));
    app.click("tv_appointment_submit", 0); // the patient is chosen already
    assertTrue(app.await(() -> app.top() instanceof PayGuaHaoActivity && text("tv_conversation").startsWith("剩余支付时间")));
    // The fee may show as 20 or 20.0, so ".0" is dropped before comparing.
    assertEquals("20", text("tv_guahao_all").replace(".0", ""));
    JSONObject g = read(s -> s.find("guahaos", "userid", user.getString("iuid")));
    assertEquals(0, g.getIntValue("pay_flag"));
    // The booking raised the count of slot gt5 to 6.
    assertEquals(6, read(s -> s.find("guahao_times", "id", "gt5").getIntValue("regist_num")).intValue());

    // This drains the older toasts, so the next check sees only the payment's.
    app.newToasts();
    app.click("rl_pay3_alipay", 0);
    app.click("tv_pay3_pay", 0);
    // An unfinished Alipay payment leaves the registration unpaid.
    assertTrue(app.await(() -> app.newToasts().contains("支付未完成，订单仍未支付")));
    assertEquals(0, read(s -> s.find("guahaos", "id", g.getString("id")).getIntValue("pay_flag")).intValue());
  }

  /** My registrations: pay one from a topped-up balance, check in on the day, see the queue and details. */
  @Test
  public void payCheckInAndQueue() {
    JSONObject user = start("13200000002", true);
    JSONObject other = app.logIn("13200000003"); // checked in before: one ahead in the queue
    JSONObject ahead = booked(other, "gt1", 1);
    JSONObject g = booked(user, "gt1", 1);
    // The other user's registration is made paid and checked in with queue number 1. A paid card
    // top-up of 100 gives this user a balance to pay from.
    synchronized (server.store) {
      ahead.put("pay_flag", 1);
      ahead.put("report_flag", 1);
      ahead.put("queue_no", 1);
      JSONObject topUp = new JSONObject(true);
      topUp.put("iuid", server.store.newId("p"));
      topUp.put("userid", user.getString("iuid"));
      topUp.put("type", "card");
      topUp.put("money", 100);
      topUp.put("channel", "alipay_app");
      topUp.put("paid", 1);
      server.store.table("pay_orders").add(topUp);
    }
    // The other user was logged in after this one, so the session is set back to this user's id
    // and token.
    UserUtil.INSTANCE.saveUserId(user.getString("iuid"));
    UserUtil.INSTANCE.saveToken("t13200000002");

    openMyRegistrations();
    assertTrue(app.await(() -> shows("tv_item_status", "待支付") && shows("tv_item_reservation_right", "去支付")));
    // 去支付 opens the payment screen for the registration.
    app.click("tv_item_reservation_right", 0);
    assertTrue(app.await(() -> app.top() instanceof PayGuaHaoActivity && text("tv_balance").contains("100")));
    app.click("rl_pay3_balance", 0);
    app.click("tv_pay3_pay", 0);
    assertTrue(app.await(() -> app.top() instanceof SuccessActivity));
    // Paying from the balance is recorded as 余额支付.
    assertEquals("余额支付", read(s -> s.find("guahaos", "id", g.getString("id")).getString("pay_class")));

    app.click("tv_success_left", 0);
    assertTrue(app.await(() -> app.top() instanceof ReservationActivity && shows("tv_item_reservation_right", "去报道")));
    app.click("tv_item_reservation_right", 0);
    app.click("tv_reservation_right", 0); // 确定报道
    assertTrue(app.await(() -> shows("tv_item_status", "待看诊")));
    // One registration is ahead with queue_no 1, so this one gets 第2号.
    assertEquals("第2号", read(s -> s.find("guahaos", "id", g.getString("id")).getString("the_no")));
    app.click("tv_item_reservation_right", 0); // 排队列表
    // The queue shows one person ahead.
    assertTrue(app.await(() -> app.find("tv_person", 0) != null && text("tv_person").contains("1")));
    assertTrue(text("tv_time_minute").startsWith("10"));
    app.click("tv_reservation_right", 0);

    app.click("ll_item_reservation", 0);
    assertTrue(app.top() instanceof ReservationDetailActivity);
    assertTrue(app.await(() -> text("tv_item_button").equals("查看排队列表")));
    assertEquals("赵六", text("tv_patient_name"));
    assertEquals("第2号", text("tv_the_no"));
  }

  /** The rules: a patient is required, cancelling gives the number back, a late one can't be paid or checked in. */
  @Test
  public void registrationRules() {
    JSONObject user = start("13200000004", false);
    ARouter.getInstance().build("/app/AppointmentRegistrationActivity").withString("iuid", "doc1").withString("hospitalid", "h1").navigation();
    assertTrue(app.await(() -> shows("tv_times", "09:00-10:00")));
    app.click("ll_item_timeinterval", 1); // the full afternoon: nothing opens
    // A full slot opens no submit button.
    assertTrue(app.find("tv_appointment_submit", 0) == null);
    app.click("ll_item_timeinterval", 0);
    app.newToasts();
    app.click("tv_appointment_submit", 0); // no patient yet
    assertTrue(app.newToasts().contains("请添加就诊人"));
    // Going back twice leaves the registration screens.
    app.back();
    app.back();

    JSONObject late = booked(user, "gt1", 20); // past the 15-minute window
    JSONObject open = booked(user, "gt3", 1);
    openMyRegistrations();
    // Loading the list marks the late registration as timed out and shows the open one as unpaid.
    assertTrue(app.await(() -> shows("tv_item_status", "已超时") && shows("tv_item_status", "待支付")));
    assertEquals(2, read(s -> s.find("guahao_times", "id", "gt1").getIntValue("regist_num")).intValue()); // given back
    app.click("tv_item_reservation_button_left", 0); // the newest first: 取消订单
    app.click("tv_reservation_left", 0);
    assertTrue(app.await(() -> shows("tv_item_status", "已取消")));
    // Cancelling gave slot gt3's number back, leaving 0.
    assertEquals(0, read(s -> s.find("guahao_times", "id", "gt3").getIntValue("regist_num")).intValue());

    // The payment screen for the timed-out registration is opened directly by its id.
    ARouter.getInstance().build("/app/PayGuaHaoActivity").withString("iuid", late.getString("id")).navigation();
    app.settle();
    app.click("tv_pay3_pay", 0);
    assertTrue(ShadowDialog.getLatestDialog() instanceof androidx.appcompat.app.AlertDialog); // 支付已超时，请重新预约
    // The cancel from earlier in the test is still recorded on the open registration.
    assertEquals(1, read(s -> s.find("guahaos", "id", open.getString("id")).getIntValue("cancel_flag")).intValue());
  }

  /** The older screens, from the seeded user's appointment coupon: a department's doctors by half-day; confirming needs a patient. */
  @Test
  public void olderAppointmentScreens() {
    synchronized (server.store) {
      // The seeded user gets a token on the server, and the app is given the same one, so requests
      // run as u1001.
      server.store.user("u1001").put("token", "t-appointment");
    }
    UserUtil.INSTANCE.login();
    UserUtil.INSTANCE.saveToken("t-appointment");
    UserUtil.INSTANCE.saveUserId("u1001");
    ARouter.openDebug();
    app.launch();
    app.click("tv_agree_deal", 0);
    assertTrue(app.await(() -> app.find("tv_check_coupons", 0) != null));
    app.click("tv_check_coupons", 0); // the new-user dialog's "my coupons"
    assertTrue(app.await(() -> app.find("item_coupon_head", 0) != null));
    RecyclerView coupons = (RecyclerView) app.find("rv_inquiryorder_list", 0);
    coupons.scrollToPosition(2); // 预约挂号券
    app.settle();
    // The holder exists only after the list has laid out following the scroll, so the test
    // scrolls, settles and then looks up the holder.
    coupons.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.item_coupon_head).performClick();
    app.settle();
    assertTrue(app.top() instanceof AppointmentActivity);
    assertTrue(app.await(() -> shows("tv_item_appointment_name", "王医生")));
    app.click("tv_item_appointment_button", 0); // 王医生, 上午
    assertTrue(app.top() instanceof Confirm2Activity);
    assertTrue(app.await(() -> text("tv_confirm2_num").equals("8")));
    app.newToasts();
    app.click("tv_confirm2_botton", 0);
    // Confirming without a patient is refused with a toast.
    assertTrue(app.newToasts().contains("请选择就诊人"));
  }

  /** Shop tab 更多: all hospitals, a name search, the nearby tab from the device's place, a hospital's page. */
  @Test
  public void findHospitalsAndOpenOne() {
    Location here = new Location(LocationManager.GPS_PROVIDER); // beside 悦颜皮肤科诊所
    here.setLatitude(39.9830);
    here.setLongitude(116.3150);
    here.setTime(System.currentTimeMillis());
    LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
    // The permission, an enabled GPS provider and a last known fix give the app a location to
    // read.
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
    shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
    ARouter.openDebug();
    app.launch();
    app.click("tv_agree_deal", 0);
    app.click("ll_main_tab2", 0);
    app.click("tv_tab1_note_more", 0);
    assertTrue(app.top() instanceof SearchHospitalActivity);
    // page 0 (all) lists in store order, page 1 (nearby) nearest first
    assertTrue(app.await(() -> listed("rv_srarchhospital_list", 0, "悦颜皮肤科诊所")));
    // The first item on the all page is the first hospital in store order.
    assertEquals("嘉禾医疗美容医院", textIn(app.find("rv_srarchhospital_list", 0), "tv_item_company"));
    ((ViewPager) app.find("searchhospital_pages", 0)).setCurrentItem(1); // the nearby tab loads when shown
    assertTrue(app.await(() -> listed("rv_srarchhospital_list", 1, "嘉禾医疗美容医院")));
    View near = app.find("rv_srarchhospital_list", 1);
    assertEquals("悦颜皮肤科诊所", textIn(near, "tv_item_company"));
    assertTrue(textIn(near, "tv_info").startsWith("距您0."));

    EditText search = (EditText) app.find("searchhospital_search", 0);
    search.setText("海淀");
    // The search runs on the keyboard's search action, not on a change of text.
    search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    app.settle();
    // Only hospitals matching 海淀 remain: 嘉禾 is gone, and 悦颜皮肤科诊所 is first.
    assertTrue(app.await(() -> !listed("rv_srarchhospital_list", 0, "嘉禾") && "悦颜皮肤科诊所".equals(text("tv_item_company"))));

    app.click("ll_item_searchhospital", 0);
    assertTrue(app.top() instanceof HospitalDetailsActivity);
    assertTrue(app.await(() -> text("tv_company").equals("悦颜皮肤科诊所")));
    assertTrue(text("tv_hospital_address").contains("海淀"));
    assertTrue(app.await(() -> shows("tv_item_project_name", "清透防晒乳 SPF50"))); // the products tab
    ((ViewPager) app.find("hospitaldetails_pages", 0)).setCurrentItem(1); // 医师: those with slots there
    // The doctors page lists both doctors with slots at this hospital.
    assertTrue(app.await(() -> listed("rv_doctor_list", 0, "name=李医生") && listed("rv_doctor_list", 0, "name=王医生")));
  }
}
