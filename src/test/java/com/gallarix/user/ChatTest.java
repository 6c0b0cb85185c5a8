package com.gallarix.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSONObject;
import com.gallarix.server.ReplacementServer;
import com.gallarix.server.Store;
import com.gallarix.user.ui.activity.IMActivity;
import com.gallarix.user.ui.activity.PayMultimediaActivity;
import com.gallarix.user.ui.activity.SuccessActivity;
import com.gallarix.user.ui.activity.ImageActivity;
import com.gallarix.user.ui.activity.MapActivity;
import com.gallarix.user.ui.activity.SelectActivity;
import com.gallarix.user.util.UserUtil;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

/** The chat with the doctor, calls and the conversation list, from the Messages tab. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ChatTest {
  private final LaunchApp app = new LaunchApp();
  private final ReplacementServer server = LaunchApp.startServer();
  private final Store store = server.store;

  @After
  public void reset() {
    // Ends the test's chat screen, so that its bus subscriptions do not hear the next test's posts.
    if (app.top() instanceof ImageActivity) app.back();
    if (app.top() instanceof IMActivity) app.stack.pop().pause().stop().destroy();
    UserUtil.INSTANCE.logout(); // SPUtils keeps its preferences from test to test
    ARouter.getInstance().destroy();
  }

  /** A consultation with Dr Wang (d2001), as the doctor's side leaves it, with one message from him. */
  private JSONObject consultation(JSONObject user, int askFlag, int askType, int minutes) {
    JSONObject s = new JSONObject(true);
    synchronized (store) {
      s.put("session_id", store.newId("s"));
      s.put("askid", store.newId("a"));
      s.put("userid", user.getString("iuid"));
      s.put("doctorid", "d2001");
      s.put("patientid", "");
      s.put("ask_flag", askFlag);
      s.put("ask_type", askType);
      s.put("ask_count", 0);
      s.put("session_end_time", "");
      s.put("video_time", minutes);
      s.put("money", 30);
      store.table("chat_sessions").add(s);
      fromDoctor(s, 0, "您好，请描述一下症状。", null);
    }
    return s;
  }

  private JSONObject fromDoctor(JSONObject session, int theClass, String note, JSONObject ext) {
    JSONObject m = new JSONObject(true);
    m.put("userid", "d2001");
    m.put("touserid", session.getString("userid"));
    m.put("session_id", session.getString("session_id"));
    m.put("the_class", theClass);
    m.put("chat_note", note);
    m.put("extendObj", ext);
    synchronized (store) {
      return store.addChat(m);
    }
  }

  /** Launches, opens the Messages tab and the conversation with Dr Wang. */
  private void openChat() {
    ARouter.openDebug(); // lets destroy() reset ARouter's static state after the test
    app.launch();
    app.click("ll_main_tab4", 0);
    assertTrue(app.await(() -> app.find("ll_item_message_info", 0) != null));
    app.click("ll_item_message_info", 0);
    assertTrue(app.top() instanceof IMActivity);
    assertTrue(app.await(() -> app.find("tv_item_message_text_left", 0) != null)); // the doctor's first message
    assertEquals("王医生", text("tv_status_title"));
  }

  private String text(String id) {
    View v = app.find(id, 0);
    return v instanceof TextView ? ((TextView) v).getText().toString() : "";
  }

  private List<JSONObject> sentBy(JSONObject user) {
    synchronized (store) {
      return store.where("chats", c -> user.getString("iuid").equals(c.getString("userid")));
    }
  }

  @Test
  public void theMessagesTabListsConversationsWithTheirUnreadCount() {
    JSONObject user = app.logIn("13600000001");
    JSONObject s = consultation(user, 1, 3, 0);
    fromDoctor(s, 0, "方便的话发一张照片。", null);
    ARouter.openDebug();
    app.launch();
    app.click("ll_main_tab4", 0);
    assertTrue(app.await(() -> "王医生".equals(text("tv_item_message_name"))));
    assertEquals("方便的话发一张照片。", text("tv_item_message_content"));
    assertEquals("2", text("tv_item_message_num"));
    assertEquals("2", text("tv_meassage_number")); // the tab's badge
    app.click("ll_item_message_info", 0); // reading the chat reads its messages
    assertTrue(app.await(() -> app.find("tv_item_message_text_left", 0) != null));
    app.back();
    assertTrue(app.await(() -> "已读".equals(text("tv_item_message_status")))); // no count left
    assertTrue(app.find("tv_meassage_number", 0) == null); // nor a badge
  }

  @Test
  public void aTextAndACommonPhraseGoToTheDoctorAndHisReplyArrivesRead() {
    JSONObject user = app.logIn("13600000002");
    JSONObject s = consultation(user, 1, 3, 0);
    openChat();
    assertEquals("您好，请描述一下症状。", text("tv_item_message_text_left"));
    app.type("et_im_input", "脸上起了红疹");
    app.click("tv_im_send", 0);
    assertTrue(app.await(() -> sentBy(user).size() == 1));
    assertEquals("脸上起了红疹", sentBy(user).get(0).getString("chat_note"));
    assertEquals("d2001", sentBy(user).get(0).getString("touserid"));

    app.click("iv_im_add", 0); // the panel: two pictures, then its common phrases
    app.pickPhoto(app.find("ll_item_tab1_item", 0));
    app.pickPhoto(app.find("ll_item_tab1_item", 0));
    assertTrue(app.await(() -> sentBy(user).size() == 3));
    app.click("ll_item_tab1_item", 1);
    assertTrue(app.await(() -> app.find("ll_language", 0) != null));
    app.click("ll_language", 1);
    assertTrue(app.await(() -> sentBy(user).size() == 4));
    assertEquals("谢谢医生！", sentBy(user).get(3).getString("chat_note"));

    JSONObject reply = fromDoctor(s, 0, "建议先停用化妆品。", null); // the doctor answers over the socket
    assertTrue(app.await(() -> server.push(user.getString("iuid"), JSONObject.toJSONString(reply)) > 0));
    assertTrue(app.await(() -> reply.getIntValue("read_flag") == 1)); // seen in the open chat
    IMActivity chat = (IMActivity) app.top();
    assertTrue(app.await(() -> chat.getMMessageList().stream().anyMatch(m -> "建议先停用化妆品。".equals(m.getChat_note()))));

    String file;
    synchronized (store) {
      file = store.saveFile("uploads", "rash.png", new byte[0]);
    }
    JSONObject picture = fromDoctor(s, 1, server.absolute(file), null); // a picture, opened full size
    assertTrue(app.await(() -> server.push(user.getString("iuid"), JSONObject.toJSONString(picture)) > 0));
    assertTrue(app.await(() -> app.find("iv_item_message_image_left", 0) != null));
    app.click("iv_item_message_image_left", 0);
    assertTrue(app.top() instanceof ImageActivity);
  }

  /** The panel's medicine picker sends a product's card to the doctor, its map a place. */
  @Test
  public void aProductAndAPlaceGoFromThePanel() {
    JSONObject user = app.logIn("13600000007");
    consultation(user, 1, 3, 0);
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
        android.Manifest.permission.ACCESS_COARSE_LOCATION, android.Manifest.permission.ACCESS_FINE_LOCATION);
    openChat();
    app.click("iv_im_add", 0);
    app.click("ll_item_tab1_item", 2);
    assertTrue(app.top() instanceof SelectActivity);
    assertTrue(app.await(() -> app.find("ll_item_search1_product", 0) != null));
    app.click("ll_item_search1_product", 0);
    assertTrue(app.await(() -> sentBy(user).size() == 1));
    assertEquals(3, sentBy(user).get(0).getIntValue("the_class"));
    assertTrue(app.await(() -> app.shows("tv_item_message_goods_name", "玻尿酸保湿精华")));

    app.click("ll_item_tab1_item", 3);
    assertTrue(app.top() instanceof MapActivity);
    WebView web = (WebView) app.find("web_view", 0);
    // Tencent's picker page (outside, not reachable here) answers a pick by opening its backurl: the test plays it.
    shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://callback?name=中山广场&latng=38.04,114.51&addr=河北省石家庄市长安区中山路1号");
    app.settle();
    assertTrue(app.await(() -> sentBy(user).size() == 2));
    assertEquals("中山广场", sentBy(user).get(1).getString("chat_note"));
    assertTrue(app.await(() -> app.shows("tv_item_message_address_name", "中山广场")));
  }

  @Test
  public void aVoiceCallShowsItsMinutesAndEndsAtTheNoConnectionHint() {
    JSONObject user = app.logIn("13600000003");
    consultation(user, 1, 1, 10);
    openChat();
    app.click("iv_im_add", 0);
    app.click("ll_item_tab1_item", 4); // 语音通话
    assertTrue(app.await(() -> app.find("tv_definite", 0) != null));
    assertEquals("10分钟", text("tv_time"));
    assertEquals("发起语音通话", text("tv_definite"));
    app.newToasts();
    app.click("tv_definite", 0);
    assertTrue(app.newToasts().contains("聊天服务未连接，请稍后再试")); // RongCloud never connects here
  }

  @Test
  public void aVideoRoomAdmitsOnlyWithItsPassword() {
    JSONObject user = app.logIn("13600000004");
    JSONObject s = consultation(user, 1, 3, 0);
    JSONObject room = new JSONObject(true);
    synchronized (store) {
      room.put("roomid", "880002");
      room.put("password", "0000");
      store.table("video_rooms").add(room);
    }
    JSONObject card = new JSONObject(true);
    card.put("id", "880002");
    card.put("info", "8866"); // the password the card shows is not the room's
    fromDoctor(s, 50, "视频会诊室", card);
    openChat();
    app.newToasts();
    app.click("ll_item_message_goods", 0);
    assertTrue(app.await(() -> app.newToasts().contains("会诊室密码错误")));
    synchronized (store) {
      room.put("password", "8866");
    }
    app.click("ll_item_message_goods", 0); // admitted: RongCloud RTC never connects here
    assertTrue(app.await(() -> app.newToasts().contains("聊天服务未连接，请稍后再试")));
  }

  /** The rules the chat rests on: an ended consultation, one not yet accepted, no call minutes left, an empty text. */
  @Test
  public void theChatKeepsItsRules() {
    JSONObject user = app.logIn("13600000005");
    JSONObject s = consultation(user, 0, 2, 0);
    openChat();
    app.click("iv_im_add", 0);
    app.click("ll_item_tab1_item", 4); // 视频通话 before the doctor accepted
    assertTrue(app.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
    TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
    assertEquals("医生未接诊，请接诊后再试", message.getText().toString());
    app.back();

    synchronized (store) {
      s.put("ask_flag", 1);
    }
    app.click("ll_item_tab1_item", 4); // accepted, but no minutes bought
    assertTrue(app.await(() -> app.find("tv_definite", 0) != null));
    app.newToasts();
    app.click("tv_definite", 0);
    assertTrue(app.newToasts().contains("时长已用完，请先支付再使用该功能"));
    app.click("tv_shutdown", 0);

    app.type("et_im_input", ""); // nothing typed: nothing is sent
    assertEquals(View.GONE, app.top().findViewById(R.id.tv_im_send).getVisibility());

    synchronized (store) {
      s.put("ask_flag", 2); // the doctor ended it meanwhile: the server refuses
    }
    app.type("et_im_input", "还在吗");
    app.click("tv_im_send", 0);
    assertTrue(app.await(() -> app.newToasts().contains("问诊已结束")));
    assertTrue(sentBy(user).isEmpty());
  }

  @Test
  public void moreCallMinutesAreBoughtFromTheCallDialogWithATopUpBalance() {
    JSONObject user = app.logIn("15800001302");
    JSONObject session = consultation(user, 1, 1, 0);
    synchronized (store) {
      JSONObject topUp = new JSONObject(true); // a top-up of 100, marked paid by the test
      topUp.put("userid", user.getString("iuid"));
      topUp.put("type", "card");
      topUp.put("money", 100);
      topUp.put("channel", "alipay_app");
      topUp.put("paid", 1);
      store.table("pay_orders").add(topUp);
    }
    openChat();
    app.click("iv_im_add", 0);
    app.click("ll_item_tab1_item", 4); // 语音通话
    assertTrue(app.await(() -> app.find("tv_pay", 0) != null));
    app.click("tv_pay", 0);
    assertTrue(app.top() instanceof PayMultimediaActivity);
    assertTrue(app.await(() -> "¥ 100.0".equals(text("tv_pay_balance"))));
    assertEquals("30.0", text("tv_order_money"));
    app.click("rl_pay_balance", 0);
    app.click("tv_multimedia_pay", 0);
    assertTrue(app.await(() -> app.top() instanceof SuccessActivity));
    synchronized (store) {
      assertEquals(10, session.getIntValue("video_time"));
      store.table("pay_orders").removeIf(x -> user.getString("iuid").equals(x.getString("userid")));
    }
    app.back(); // back to the chat, which reset() ends
    assertTrue(app.top() instanceof IMActivity);
  }
}
