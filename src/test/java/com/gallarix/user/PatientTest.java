/*
 * Takes the patient list and patient editor screens through the app against the replacement
 * server, checking both the screens and the server's patients table. openPatients adds and logs in
 * a user of its own, launches the app and opens the patient list by its ARouter path; count reads
 * how many rows a list's adapter holds and patients counts that user's rows in the store. One test
 * adds a patient with an allergy, edits the height and deletes it; the other checks the editor's
 * input rules and the server's refusal to delete a patient with an open consultation. Each test
 * uses its own phone number, so its rows do not meet the other's in the shared store.
 */
package com.gallarix.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSONObject;
import com.gallarix.server.ReplacementServer;
import com.gallarix.user.ui.activity.AskerActivity;
import com.gallarix.user.ui.activity.AskerInfoActivity;
import com.gallarix.user.ui.activity.HistoryActivity;
import com.gallarix.user.util.UserUtil;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

/** Patients and their medical history against the replacement server, then their rules. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class PatientTest {
  private final LaunchApp app = new LaunchApp();
  /**
   * startServer returns the one static server, so this is the same store the app talks to.
   */
  private final ReplacementServer server = LaunchApp.startServer();

  @After
  public void reset() {
    UserUtil.INSTANCE.logout();
    ARouter.getInstance().destroy();
  }

  /** Logs a user of this test in and opens the patient list by its ARouter path (the appointment screens lead there). */
  private JSONObject openPatients(String phone) {
    ARouter.openDebug();
    // The user is put in the store and logged in before launch, so the app starts already logged
    // in.
    JSONObject user = app.logIn(phone);
    app.launch();
    app.click("tv_agree_deal", 0);
    // Navigation starts from the current screen; settle then follows the started activity onto
    // LaunchApp's stack.
    ARouter.getInstance().build("/app/AskerActivity").navigation(app.top());
    app.settle();
    assertTrue(app.top() instanceof AskerActivity);
    return user;
  }

  private int count(String listId) {
    View v = app.find(listId, 0);
    // Yields 0 when the view is missing, is no RecyclerView or has no adapter yet, so await
    // conditions can poll before the list loads.
    return v instanceof RecyclerView && ((RecyclerView) v).getAdapter() != null ? ((RecyclerView) v).getAdapter().getItemCount() : 0;
  }

  private String text(String id) {
    // Fails with a NullPointerException when no visible view has that id.
    return ((TextView) app.find(id, 0)).getText().toString();
  }

  private int patients(String uid) {
    synchronized (server.store) {
      // Counts the stored patients whose userid is this user's, under the store's lock.
      return server.store.where("patients", p -> uid.equals(p.getString("userid"))).size();
    }
  }

  /** Types into the InputDialog a row opens and confirms. */
  private void input(String row, String value) {
    app.click(row, 0);
    app.type("et_input_dialog_content", value);
    app.click("tv_input_dialog_left", 0);
  }

  @Test
  public void aPatientIsAddedWithHistoryThenEditedAndDeleted() {
    String uid = openPatients("13300000001").getString("iuid");
    assertEquals(0, count("rv_asker_list"));
    app.click("tv_asker_add", 0);
    assertTrue(app.top() instanceof AskerInfoActivity);
    input("rl_askerinfo_name", "李四");
    app.click("rl_askerinfo_birthday", 0);
    app.click("button1", 0); // the date picker's OK: today
    app.click("rl_askerinfo_relation", 0);
    app.click("button1", 0); // the first relation, 本人
    assertEquals("本人", text("tv_askerinfo_relation"));
    app.click("iv_asker_select1_2", 0); // allergy history
    assertTrue(app.top() instanceof HistoryActivity);
    // Index 1 picks the second history row, whose title the check below expects to be 青霉素.
    app.click("tv_item_history_title", 1);
    app.settle();
    app.click("tv_history_save", 0);
    assertEquals("青霉素", text("tv_ask_1"));
    app.click("tv_askerinfo_save", 0);
    assertTrue(app.await(() -> app.top() instanceof AskerActivity && count("rv_asker_list") == 1));
    assertTrue(app.newToasts().contains("保存成功"));
    assertEquals("李四", text("tv_item_asker_name"));
    // The birthday picked is today, so the list shows an age of 0岁.
    assertEquals("0岁", text("tv_item_asker_age"));

    app.click("ll_item_asker", 0); // edit: the saved patient comes back from the server
    assertTrue(app.await(() -> "李四".equals(text("tv_askerinfo_name")) && "青霉素".equals(text("tv_ask_1"))));
    input("rl_askerinfo_height", "172");
    app.click("tv_askerinfo_save", 0);
    assertTrue(app.await(() -> app.top() instanceof AskerActivity && count("rv_asker_list") == 1));
    synchronized (server.store) {
      // The height typed as the text 172 must arrive in the store as the number 172.
      assertEquals(172, server.store.find("patients", "userid", uid).getIntValue("height"));
    }

    app.click("iv_item_asker_dele", 0);
    app.click("button2", 0); // 确定
    // Both must hold: the row gone from the store and the list reloaded empty.
    assertTrue(app.await(() -> patients(uid) == 0 && count("rv_asker_list") == 0));
    assertTrue(app.newToasts().contains("删除成功"));
  }

  @Test
  public void patientRulesAndRefusals() {
    String uid = openPatients("13300000002").getString("iuid");
    app.click("tv_asker_add", 0);
    // Each save shows the first rule broken: a missing name, then once a name is set, a missing
    // birthday.
    app.click("tv_askerinfo_save", 0); // no name
    assertTrue(app.newToasts().contains("请输入姓名"));
    input("rl_askerinfo_name", "王五");
    app.click("tv_askerinfo_save", 0); // no birthday
    assertTrue(app.newToasts().contains("请选择出生日期"));
    input("rl_card_number", "123456");
    // 123456 is refused as an ID number, and the field stays empty.
    assertTrue(app.newToasts().contains("请输入有效身份证号码"));
    assertEquals("", text("tv_card_number"));
    app.back(); // the dialog
    // The first back closes the input dialog, this one the editor; nothing was saved, so the store
    // holds no patient.
    app.back();
    assertEquals(0, patients(uid));

    synchronized (server.store) { // a patient with a consultation still open can't be deleted
      JSONObject p = new JSONObject(true);
      p.put("IUID", "pt-open");
      p.put("userid", uid);
      p.put("name", "赵六");
      p.put("sex", "女");
      p.put("age", 40);
      // Written straight into the store, with an ask whose ask_flag is 1 pointing at this patient.
      server.store.table("patients").add(p);
      JSONObject ask = new JSONObject(true);
      ask.put("IUID", "ask-open");
      ask.put("userid", uid);
      ask.put("patientid", "pt-open");
      ask.put("ask_flag", 1);
      server.store.table("asks").add(ask);
    }
    // Leaves the list; opening it again makes it load the patient seeded above.
    app.back();
    ARouter.getInstance().build("/app/AskerActivity").navigation(app.top());
    app.settle();
    assertTrue(app.await(() -> count("rv_asker_list") == 1));
    app.click("iv_item_asker_dele", 0);
    app.click("button2", 0);
    assertTrue(app.await(() -> app.newToasts().contains("该问诊人有进行中的问诊，不能删除")));
    synchronized (server.store) {
      // The seeded ask is removed from the shared store; the patient stays, and the count below
      // shows the refused delete kept it.
      server.store.table("asks").removeIf(a -> "ask-open".equals(a.getString("IUID")));
    }
    assertEquals(1, patients(uid));
  }
}
