package com.gallarix.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSONObject;
import com.gallarix.server.ReplacementServer;
import com.gallarix.server.Store;
import com.gallarix.user.model.InquiryOrder;
import com.gallarix.user.ui.activity.DoctorActivity;
import com.gallarix.user.ui.activity.IMActivity;
import com.gallarix.user.ui.activity.EvaluateActivity;
import com.gallarix.user.ui.activity.InquiryDetailActivity;
import com.gallarix.user.ui.activity.InterrogationActivity;
import com.gallarix.user.ui.activity.MainActivity;
import com.gallarix.user.ui.activity.PayInquiryActivity;
import com.gallarix.user.ui.activity.SuccessActivity;
import com.gallarix.user.ui.activity.Web1Activity;
import com.gallarix.user.ui.activity.WZActivity;
import com.gallarix.user.ui.fragment.InquiryOrderFragment;
import com.gallarix.user.util.UserUtil;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

/** Doctors and consultations against the replacement server, from the app's start. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class DoctorTest {
  private final LaunchApp app = new LaunchApp();
  private ReplacementServer server;

  @After
  public void reset() {
    Store seed = Store.load(Store.seedPath()); // the server is shared: put back what these tests change
    synchronized (server.store) {
      for (String t : new String[] {"asks", "favs", "doctor_evals", "forms", "complaints", "pay_orders", "patients", "chat_sessions", "chats"}) server.store.tables.put(t, seed.table(t));
      server.store.find("users", "iuid", "u1001").put("token", "");
    }
    UserUtil.INSTANCE.logout();
    ARouter.getInstance().destroy();
  }

  /** Starts the app and logs the seeded user in with the SMS code, as LoginTest does. */
  private void start(boolean login) {
    server = LaunchApp.startServer();
    ARouter.openDebug();
    app.launch();
    app.click("tv_agree_deal", 0);
    if (!login) return;
    app.click("ll_main_tab4", 0);
    app.type("et_login2_username", "13800000001");
    synchronized (server.store) {
      server.store.table("sms_codes").removeIf(c -> c.getString("phone").equals("13800000001"));
    }
    app.click("tv_login2_code", 0);
    assertTrue(app.await(() -> read(s -> s.find("sms_codes", "phone", "13800000001")) != null));
    app.type("et_login2_code", read(s -> s.find("sms_codes", "phone", "13800000001").getString("code")));
    app.click("ck_messg_login", 0);
    app.click("tv_login2", 0);
    assertTrue(app.await(() -> UserUtil.INSTANCE.isLogin() && app.top() instanceof MainActivity));
  }

  private <T> T read(java.util.function.Function<Store, T> f) {
    synchronized (server.store) {
      return f.apply(server.store);
    }
  }

  /** Whether a view with that id (any list row) shows the text. */
  private boolean shows(String id, String text) {
    for (int n = 0; app.find(id, n) != null; n++) if (((TextView) app.find(id, n)).getText().toString().equals(text)) return true;
    return false;
  }

  /** The page that the open web screen loads, as the server serves it. */
  private String served() throws java.io.IOException {
    assertTrue(app.top() instanceof Web1Activity);
    String url = shadowOf((WebView) app.find("wv_web1_view", 0)).getLastLoadedUrl();
    return new String(new java.net.URL(url).openStream().readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
  }

  private String text(String id) {
    return ((TextView) app.find(id, 0)).getText().toString();
  }

  /** Home "更多专家" opens the department tabs; a name search lists the matching doctor. */
  @Test
  public void findADoctorByName() {
    start(false);
    app.click("tv_focus_the_skin", 0);
    assertTrue(app.await(() -> app.find("tv_item_expert_name", 0) != null));
    app.type("et_expert_search", "李");
    assertTrue(app.await(() -> shows("tv_item_expert_name", "李医生")));
  }

  /** Doctors by name, then sorted and filtered by the popups (/app/Search2Activity); none left shows the empty view. */
  @Test
  public void findADoctorByFilters() {
    start(false);
    ARouter.getInstance().build("/app/Search2Activity").withString("searchName", "医生").navigation();
    assertTrue(app.await(() -> shows("tv_item_search2_name", "王医生") && shows("tv_item_search2_name", "李医生")));
    app.click("rl_search2_item3", 0);
    app.click("ll_item_search2_popu_sort", 3); // cheapest first
    assertTrue(app.await(() -> app.find("tv_item_search2_name", 0) != null && "李医生".equals(text("tv_item_search2_name"))));
    app.click("rl_search2_item4", 0);
    app.click("st_search3_check2", 0); // only those who prescribe
    app.click("tv_search3_sure", 0);
    assertTrue(app.await(() -> shows("tv_item_search2_name", "王医生") && !shows("tv_item_search2_name", "李医生")));
    app.click("rl_search2_item2", 0);
    app.click("ll_item_search2_popu_left", 0); // 全国
    app.click("ll_item_search2_popu_right", 0);
    app.settle();
    assertTrue(shows("tv_item_search2_name", "王医生")); // the whole country keeps him
    app.click("rl_search2_item2", 0);
    app.click("ll_item_search2_popu_left", 1); // 北京市, where no doctor who prescribes works
    app.click("ll_item_search2_popu_right", 0);
    assertTrue(app.await(() -> app.find("rl_empty_layout", 0).getVisibility() == android.view.View.VISIBLE));
    assertEquals("北京市", text("tv_search2_item2"));
  }

  /** A doctor's page shows the profile, introduction and reviews; following is stored; a service row opens its consultation. */
  @Test
  public void doctorProfileAndFollow() {
    start(true);
    openDoctor();
    assertEquals("王医生", text("tv_doctor_name"));
    assertTrue(app.await(() -> text("tv_doctor1_note").endsWith("[擅长疾病] : 痤疮、湿疹、皮炎")));
    assertEquals("好评率  100%", text("tv_good_rate")); // his one review is a good one
    app.click("tv_doctor_Fav", 0);
    assertTrue(app.await(() -> read(s -> s.find("favs", "id", "doc1")) != null));
    assertEquals("已关注", text("tv_doctor_Fav"));
    assertTrue(app.await(() -> app.find("item_doctor_consultationservice_lyaout", 0) != null));
    app.click("item_doctor_consultationservice_lyaout", 0); // 图文问诊 (the row the screen lays out)
    assertTrue(app.top() instanceof InterrogationActivity);
    assertEquals(0, app.top().getIntent().getIntExtra("ask_type", -1));
    app.back();
    app.click("tv_quick_ask", 0); // 立即购买: the first consultation type
    assertTrue(app.top() instanceof InterrogationActivity);
    assertEquals(0, app.top().getIntent().getIntExtra("ask_type", -1));
    app.back();
    int posts = read(s -> s.where("community_posts", p -> "doc1".equals(p.getString("doctorid"))).size());
    assertTrue(posts > 0);
    app.click("tv_tab_title", 2); // 文章: his posts
    assertTrue(app.await(() -> rows("rv_doctor2_list") == posts));
    app.click("tv_tab_title", 3); // 推荐商品: his videos' products by class
    assertTrue(app.await(() -> rows("rv_doctor3_left") == 2));
    assertEquals("玻尿酸保湿精华", ((com.gallarix.user.model.ProductRight) row("rv_doctor3_right", 0)).getName());
  }

  private int rows(String id) {
    return ((BaseQuickAdapter<?, ?>) ((RecyclerView) app.find(id, 0)).getAdapter()).getData().size();
  }

  private Object row(String id, int n) {
    return ((BaseQuickAdapter<?, ?>) ((RecyclerView) app.find(id, 0)).getAdapter()).getData().get(n);
  }

  private void openDoctor() {
    app.click("ll_main_tab1", 0);
    app.click("tv_focus_the_skin", 0);
    assertTrue(app.await(() -> app.find("ll_item_expert", 0) != null));
    app.click("ll_item_expert", 0);
    assertTrue(app.top() instanceof DoctorActivity);
    assertTrue(app.await(() -> text("tv_doctor_name").length() > 0));
  }

  /** 图文问诊 with a chosen doctor: the form makes an unpaid order; Alipay answers unpaid. */
  @Test
  public void paidConsultationStopsUnpaid() throws Exception {
    start(true);
    openDoctor();
    app.click("rl_doctor_left", 0);
    assertTrue(app.top() instanceof InterrogationActivity);
    assertTrue(app.await(() -> app.find("tv_item_interrogation_name", 0) != null));
    app.click("tv_interrogation_other", 0); // the patient's notice
    assertTrue(served().contains("患者就诊须知"));
    app.back();
    app.type("et_interrogation_input", "额头长痘一周");
    app.click("tv_interrogation_next", 0);
    assertTrue(app.await(() -> app.top() instanceof PayInquiryActivity));
    JSONObject ask = read(s -> s.find("asks", "ill_note", "额头长痘一周"));
    assertEquals(0, ask.getIntValue("pay_flag"));
    assertNull(read(s -> s.find("chat_sessions", "askid", ask.getString("IUID")))); // no chat before it is paid
    assertTrue(app.await(() -> text("tv_payinquiry_price").contains("30")));
    TextView agreement = (TextView) app.find("tv_payinquiry_agreement", 0);
    ((Spanned) agreement.getText()).getSpans(0, agreement.length(), ClickableSpan.class)[0].onClick(agreement);
    app.settle();
    assertTrue(served().contains("问诊协议")); // the consultation agreement
    app.back();
    app.click("ll_payinquiry_alipay", 0);
    app.click("bn_payinquiry_pay", 0);
    assertTrue(app.await(() -> read(s -> s.find("asks", "ill_note", "额头长痘一周").getString("coupons_id")) != null));
    app.settle();
    assertEquals(0, read(s -> s.find("asks", "ill_note", "额头长痘一周").getIntValue("pay_flag")).intValue());
    assertTrue(app.top() instanceof PayInquiryActivity);

    ARouter.getInstance().build("/app/DoctorActivity").withString("iuid", "doc2").navigation(); // 李医生 offers 视频问诊
    app.settle();
    assertTrue(app.await(() -> text("tv_doctor_right").equals("视频问诊")));
    app.click("rl_doctor_right", 0);
    assertTrue(app.await(() -> app.find("tv_item_interrogation_name", 0) != null));
    app.type("et_interrogation_input", "想视频看看皮疹");
    app.click("tv_interrogation_next", 0);
    assertTrue(app.await(() -> app.top() instanceof PayInquiryActivity));
    assertEquals(2, read(s -> s.find("asks", "ill_note", "想视频看看皮疹").getIntValue("ask_type")).intValue());
    assertEquals(60, read(s -> s.find("asks", "ill_note", "想视频看看皮疹").getIntValue("doctor_money")).intValue());
  }

  /** My consultation orders: the finished one, also under 已完成, opens its detail. */
  @Test
  public void consultationOrdersAndDetail() {
    start(true);
    ARouter.getInstance().build("/app/InquiryActivity").navigation();
    assertTrue(app.await(() -> app.find("item_inquiryorder_detail", 0) != null));
    assertEquals("王医生", text("tv_item_inquiryorder_name"));
    app.tap(app.findText("已完成"));
    assertTrue(app.await(() -> tab(2).size() == 1 && "王医生".equals(((InquiryOrder) tab(2).get(0)).getDoctorName())));
    app.click("item_inquiryorder_detail", 0);
    assertTrue(app.top() instanceof InquiryDetailActivity);
    assertTrue(app.await(() -> text("tv_inquirydetail_name").contains("张三")));
    int issued = read(s -> s.where("prescriptions", p -> "a1".equals(p.getString("askid"))).size());
    assertTrue(issued > 0);
    assertTrue(app.await(() -> rows("rv_prescription_history") == issued)); // the prescriptions of this consultation
    app.click("tv_check_chat_logs", 0); // its own conversation, ended: 再次咨询 lists the types Dr Wang offers
    assertTrue(app.await(() -> app.find("ll_im_ask_flag", 0) != null));
    assertTrue(app.await(() -> app.shows("tv_item_message_text_left", "是寻常痤疮")));
    assertEquals(android.view.View.GONE, app.top().findViewById(R.id.ll_bottom_operation).getVisibility()); // no input
    app.click("ll_im_ask_flag", 0);
    assertTrue(app.await(() -> app.shows("tv_ask_title", "图文问诊") && app.shows("tv_ask_title", "语音问诊")));
    app.click("li_ask_item", 0);
    assertTrue(app.top() instanceof InterrogationActivity);
    assertEquals(0, app.top().getIntent().getIntExtra("ask_type", -1));
  }

  /** The orders InquiryActivity's tab of that index (0 全部, 1 进行中, 2 已完成) shows. */
  private java.util.List<?> tab(int index) {
    for (Fragment f : ((FragmentActivity) app.top()).getSupportFragmentManager().getFragments()) {
      RecyclerView list = f instanceof InquiryOrderFragment && ((InquiryOrderFragment) f).mIndex == index && f.getView() != null
          ? f.getView().findViewById(R.id.rv_inquiryorder_list) : null;
      if (list != null && list.getAdapter() != null) return ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData(); // loaded once shown
    }
    return java.util.Collections.emptyList();
  }

  /** A finished consultation's "评价" button rates the doctor, once; its 好评率 is his good reviews of those rated. */
  @Test
  public void rateTheDoctor() {
    start(true);
    synchronized (server.store) {
      JSONObject poor = new JSONObject(true); // one good review of two
      poor.put("doctorid", "doc1");
      poor.put("the_star", 2);
      server.store.table("doctor_evals").add(poor);
    }
    ARouter.getInstance().build("/app/InquiryActivity").navigation();
    assertTrue(app.await(() -> app.find("tv_item_inquiryorder_button", 0) != null && text("tv_item_inquiryorder_button").equals("评价")));
    app.click("tv_item_inquiryorder_button", 0);
    assertTrue(app.top() instanceof EvaluateActivity);
    assertTrue(app.await(() -> text("tv_evaluate_name").equals("王医生")));
    assertEquals("好评率：50 %", text("tv_evaluate_good"));
    app.type("et_evaluate_input", "很耐心");
    app.click("tv_evaluate_submit", 0);
    assertTrue(app.await(() -> read(s -> s.find("doctor_evals", "askid", "a1")) != null));
    assertTrue(read(s -> s.find("doctor_evals", "askid", "a1").getString("the_note")).contains("很耐心"));
    assertEquals(1, read(s -> s.find("asks", "IUID", "a1").getIntValue("isEval")).intValue());
    // back on the list, reloaded: no more 评价
    assertTrue(app.await(() -> app.find("item_inquiryorder_detail", 0) != null && !shows("tv_item_inquiryorder_button", "评价")));
  }

  /** The questionnaire the doctor sent: a choice is made and the answers are stored. */
  @Test
  public void answerTheQuestionnaire() {
    start(true);
    ARouter.getInstance().build("/app/WZActivity").withString("id", "w1").navigation();
    app.settle();
    assertTrue(app.top() instanceof WZActivity);
    assertTrue(app.await(() -> app.find("rl_item_wz_root", 1) != null));
    app.click("rl_item_wz_root", 1);
    app.click("tv_wz_submit", 0);
    assertTrue(app.await(() -> read(s -> s.find("forms", "id", "w1").getBooleanValue("is_write"))));
    assertEquals("c2", read(s -> s.find("forms", "id", "w1").getJSONArray("answers").getJSONObject(0).getString("choices_id")));
  }

  /** The home shortcut "drug_upload": a prescription photo is required, then the request is stored. */
  @Test
  public void uploadAPrescription() {
    start(true);
    ARouter.getInstance().build("/app/InterrogationActivity").withBoolean("isPrescription", true).navigation();
    app.settle();
    assertTrue(app.await(() -> app.find("tv_item_interrogation_name", 0) != null));
    app.click("tv_prescription_bottom", 0); // no photo yet: refused on the screen
    assertTrue(read(s -> s.find("asks", "treatment_type", "buy_drug")) == null);
    app.pickPhoto(app.find("iv_interrogation_add", 0));
    assertTrue(app.await(() -> app.find("iv_item_interrogation_image", 0) != null));
    app.click("tv_prescription_bottom", 0);
    assertTrue(app.await(() -> read(s -> s.find("asks", "treatment_type", "buy_drug")) != null));
    assertEquals(1, read(s -> s.find("asks", "treatment_type", "buy_drug").getJSONArray("theImg").size()).intValue());
    assertTrue(app.await(() -> app.top() instanceof IMActivity && text("tv_status_title").equals("药师"))); // its chat takes messages
    app.type("et_im_input", "请帮我配药");
    app.click("tv_im_send", 0);
    assertTrue(app.await(() -> read(s -> s.find("chats", "chat_note", "请帮我配药")) != null));
    String session = read(s -> s.find("asks", "treatment_type", "buy_drug").getString("session_id"));
    assertEquals(session, read(s -> s.find("chats", "chat_note", "请帮我配药").getString("session_id")));
    app.back(); // ends the chat, whose bus subscriptions would hear the next test
  }

  /** The home shortcut "fast_ask": pick the patient, describe the illness, submit; the order waits unpaid. */
  @Test
  public void quickConsultation() {
    start(true);
    ARouter.getInstance().build("/app/QuickConsultActivity").navigation();
    app.settle();
    assertTrue(app.await(() -> app.find("wl_singlechoice_details", 0) != null));
    ((android.view.ViewGroup) app.find("wl_singlechoice_details", 0)).getChildAt(0).performClick(); // 张三
    app.settle();
    assertTrue(app.shows("tv_item_quickconsult_text_right", "张三 , 男 , 30")); // the pick's bubble
    app.type("et_input", "手臂起红疹");
    app.click("tv_send", 0);
    assertTrue(app.await(() -> app.find("tv_sumbit_quick", 0) != null));
    app.click("tv_sumbit_quick", 0);
    assertTrue(app.await(() -> app.top() instanceof PayInquiryActivity));
    JSONObject ask = read(s -> s.find("asks", "ill_note", "手臂起红疹"));
    assertEquals(0, ask.getIntValue("type"));
    assertEquals(0, ask.getIntValue("pay_flag"));

    ARouter.getInstance().build("/app/QuickConsultActivity").navigation(); // a patient typed in: name, then sex and age
    assertTrue(app.await(() -> app.find("wl_singlechoice_details", 0) != null));
    app.type("et_input", "小明");
    app.click("tv_send", 0);
    app.tap("女"); // the wheels: sex, age
    app.tap("30");
    app.click("tv_wheelview_next", 0);
    app.tap("否"); // not nursing or pregnant
    app.type("et_input", "头痛");
    app.click("tv_send", 0);
    assertTrue(app.await(() -> app.find("tv_sumbit_quick", 0) != null));
    android.view.View prompt = app.find("tv_item_quickconsult_text_left", 0);
    for (int i = 1; !((TextView) prompt).getText().toString().contains("点击这里"); i++) prompt = app.find("tv_item_quickconsult_text_left", i);
    app.pickPhoto(prompt); // its link 点击这里 opens the gallery; the picture shows in the chat
    assertTrue(app.await(() -> app.find("ig_item_quickconsult", 0) != null && LaunchApp.showsPicture(app.find("ig_item_quickconsult", 0))));
    app.click("tv_sumbit_quick", 0);
    assertTrue(app.await(() -> app.top() instanceof PayInquiryActivity));
    JSONObject typed = read(s -> s.find("patients", "IUID", s.find("asks", "ill_note", "头痛").getString("patientid")));
    assertEquals("小明", typed.getString("name"));
    assertEquals("女", typed.getString("sex"));
    assertEquals(30, typed.getIntValue("age"));
    assertEquals("u1001", typed.getString("userid"));
    assertEquals(1, read(s -> s.find("asks", "ill_note", "头痛").getJSONArray("theImg").size()).intValue()); // sent with it
  }

  /** Complaining about a consultation (IMActivity's "投诉" opens this screen with the session): text and a photo. */
  @Test
  public void complainAboutAConsultation() {
    start(true);
    ARouter.getInstance().build("/app/ComplainActivity").withString("videoId", "s1").navigation();
    app.settle();
    app.type("et_complain_text", "医生回复太慢");
    app.click("tv_complain_submit", 0); // no photo yet: refused
    assertTrue(app.newToasts().contains("请提交图片证据。"));
    app.pickPhoto(((android.view.ViewGroup) app.find("rv_complain_images", 0)).getChildAt(0));
    assertTrue(app.await(() -> ((android.view.ViewGroup) app.find("rv_complain_images", 0)).getChildCount() == 2));
    app.click("tv_complain_submit", 0);
    assertTrue(app.await(() -> read(s -> s.find("complaints", "videoid", "s1")) != null));
    assertEquals("医生回复太慢", read(s -> s.find("complaints", "videoid", "s1").getString("note")));
    assertEquals(1, read(s -> s.find("complaints", "videoid", "s1").getJSONArray("imgs").size()).intValue()); // not the add tile
    assertTrue(read(s -> s.find("complaints", "videoid", "s1").getJSONArray("imgs").getString(0)).startsWith("/uploads/"));
  }

  /**
   * Rules the jobs rest on: no balance refuses a balance payment; the balance (topped up here by code, as only a
   * test may) pays the order from the orders list; a required question left empty sends nothing.
   */
  @Test
  public void rulesAndRefusals() {
    start(true);
    openDoctor();
    app.click("rl_doctor_left", 0);
    assertTrue(app.await(() -> app.find("tv_item_interrogation_name", 0) != null));
    app.type("et_interrogation_input", "头皮发痒");
    app.click("tv_interrogation_next", 0);
    assertTrue(app.await(() -> app.top() instanceof PayInquiryActivity && text("tv_payinquiry_price").contains("30")));
    app.click("ll_payinquiry_balance", 0); // balance 0: not selectable
    app.click("bn_payinquiry_pay", 0); // WeChat stays chosen and is not installed here
    assertEquals(0, read(s -> s.find("asks", "ill_note", "头皮发痒").getIntValue("pay_flag")).intValue());
    synchronized (server.store) {
      JSONObject topUp = new JSONObject(true); // a top-up of 100, marked paid as the provider's notice would
      topUp.put("userid", "u1001");
      topUp.put("type", "card");
      topUp.put("money", 100);
      topUp.put("channel", "alipay_app");
      topUp.put("paid", 1);
      server.store.table("pay_orders").add(topUp);
    }
    app.back();
    ARouter.getInstance().build("/app/InquiryActivity").navigation();
    assertTrue(app.await(() -> app.find("tv_item_inquiryorder_button", 0) != null && text("tv_item_inquiryorder_button").equals("去支付")));
    app.click("tv_item_inquiryorder_button", 0);
    assertTrue(app.await(() -> app.top() instanceof PayInquiryActivity && text("tv_payinquiry_balance").contains("100")));
    app.click("ll_payinquiry_balance", 0);
    app.click("bn_payinquiry_pay", 0);
    assertTrue(app.await(() -> app.top() instanceof SuccessActivity));
    assertEquals(1, read(s -> s.find("asks", "ill_note", "头皮发痒").getIntValue("pay_flag")).intValue());
    assertNotNull(read(s -> s.find("chat_sessions", "askid", s.find("asks", "ill_note", "头皮发痒").getString("IUID")))); // paid: its chat
    ARouter.getInstance().build("/app/InquiryActivity").navigation();
    assertTrue(app.await(() -> app.findText("进行中") != null));
    app.tap(app.findText("进行中")); // paid, not finished (the seeded one is)
    assertTrue(app.await(() -> tab(1).size() == 1 && "头皮发痒".equals(((InquiryOrder) tab(1).get(0)).getIll_note())));
    assertEquals(30.0, read(s -> s.find("pay_orders", "type", "ask").getDoubleValue("money")), 0.001); // spent from it

    ARouter.getInstance().build("/app/WZActivity").withString("id", "w1").navigation();
    assertTrue(app.await(() -> app.find("rl_item_wz_root", 1) != null));
    app.click("tv_wz_submit", 0); // the required question is unanswered
    assertTrue(!read(s -> s.find("forms", "id", "w1").getBooleanValue("is_write")));
    assertNotNull(app.top());
  }
}
