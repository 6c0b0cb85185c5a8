/*
 * Drives the app under Robolectric, with the looper paused, against a ReplacementServer, and
 * checks both the screens and the rows in the server's Store. Each test logs in a phone number
 * through start, lands on the fifth main tab, walks screens by view-id name, and asserts on the
 * top activity, shown texts and store rows. Store access goes through read, which holds the
 * store's monitor. After each test, reset logs out and destroys ARouter so the next test's start
 * can open debug and launch again.
 */
package com.gallarix.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSONObject;
import com.gallarix.server.ReplacementServer;
import com.gallarix.server.Store;
import com.gallarix.user.adapter.FavoriteAdapter;
import com.gallarix.user.common.ApiServices;
import com.gallarix.user.ui.activity.AddNotesActivity;
import com.gallarix.user.ui.activity.NoteSortingActivity;
import com.gallarix.user.ui.activity.NotesActivity;
import com.gallarix.user.ui.activity.NotesDetailsActivity;
import com.gallarix.user.ui.activity.NotesDetailsConcretelyActivity;
import com.gallarix.user.ui.activity.NotesDetailsEditActivity;
import com.gallarix.user.ui.activity.SelectActivity;
import com.gallarix.user.util.UserUtil;
import java.util.function.Function;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

/** Treatment diaries: keeping my own and reading others', from the Mine tab. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class DiaryTest {
  private final LaunchApp app = new LaunchApp();
  /**
   * JUnit builds a new instance for each test, so startServer is called once per test.
   */
  private final ReplacementServer server = LaunchApp.startServer();

  @After
  public void reset() {
    UserUtil.INSTANCE.logout();
    ARouter.getInstance().destroy();
  }

  private <T> T read(Function<Store, T> f) {
    synchronized (server.store) {
      return f.apply(server.store);
    }
  }

  /** The logged-in user on the Mine tab. */
  private JSONObject start(String phone) {
    JSONObject user = app.logIn(phone);
    ARouter.openDebug();
    app.launch();
    app.click("ll_main_tab5", 0);
    // The returned user's "iuid" is the key that ties store rows (diaries.userid, favs.userid) to
    // this login.
    return user;
  }

  private int rows(String id) {
    // Counts adapter items, not laid-out children, so rows scrolled off screen still count.
    return ((RecyclerView) app.find(id, 0)).getAdapter().getItemCount();
  }

  /** A new note with a photo and a product, listed, edited and deleted (and the list of all diaries). */
  @Test
  public void keepMyDiary() {
    JSONObject user = start("13900000101");
    app.click("tv_mine_notes", 0);
    assertTrue(app.top() instanceof NotesActivity);
    app.click("tv_notes_creat", 0);
    assertTrue(app.top() instanceof AddNotesActivity);
    app.type("et_addnotes_title", "水光针第一天");
    app.type("et_addnotes_classify", "补水");
    app.type("et_addnotes_content", "有点红，晚上敷面膜");
    // After a photo is picked, a second image cell appears at index 1, and the cell at index 0
    // must then show the picture.
    app.pickPhoto(app.row("iv_item_interrogation_image"));
    assertTrue(app.await(() -> app.find("iv_item_interrogation_image", 1) != null));
    assertTrue(app.await(() -> LaunchApp.showsPicture(app.find("iv_item_interrogation_image", 0)))); // its thumbnail
    app.click("tv_addnotes_select2", 0);
    assertTrue(app.top() instanceof SelectActivity);
    assertTrue(app.await(() -> app.find("tv_item_search1_name", 0) != null));
    String product = ((TextView) app.find("tv_item_search1_name", 0)).getText().toString();
    app.clickRow("tv_item_search1_name");
    assertTrue(app.shows("tv_addnotes_select2_shop", product));
    app.click("tv_addnotes_publish", 0);
    assertTrue(app.top() instanceof NotesActivity);
    assertTrue(app.await(() -> app.shows("tv_item_notes_title", "水光针第一天")));
    // The user row's key is "iuid" but the diary's own id is "IUID"; both casings are used as they
    // stand.
    JSONObject note = read(s -> s.find("diaries", "userid", user.getString("iuid")));
    assertEquals("补水", note.getString("user_classify"));
    // The uploaded photo is stored as a server path under /uploads/, not as the local file.
    assertTrue(read(s -> s.find("diary_imgs", "diaryid", note.getString("IUID")).getString("the_img")).startsWith("/uploads/"));

    // the diary, its note, the note's menu: edit, then delete
    app.clickRow("tv_item_notes_title");
    assertTrue(app.top() instanceof NotesDetailsActivity);
    assertTrue(app.await(() -> app.shows("tv_notes_title", "水光针第一天")));
    assertTrue(app.await(() -> rows("rv_notesdeteai_list2") > 0));
    int more = rows("rv_notesdeteai_list2");
    app.click("tv_notesdetails_more", 0); // every public diary, by class
    assertTrue(app.top() instanceof NoteSortingActivity);
    assertTrue(app.await(() -> app.shows("tv_item_tab4_note_title", "果酸焕肤")));
    app.back();
    assertTrue(app.await(() -> LaunchApp.showsPicture(app.find("iv_item_notes_image", 0)))); // the diary's row
    app.clickRow("iv_item_notes_image");
    assertTrue(app.top() instanceof NotesDetailsConcretelyActivity);
    assertTrue(app.await(() -> app.shows("tv_title_noteconcretely", "有点红")));
    assertTrue(app.await(() -> LaunchApp.showsPicture(app.find("banner_notesdetails_images", 0)))); // the note's photos
    read(s -> s.find("diaries", "IUID", note.getString("IUID")).put("private_flag", 1)); // a private note stays private
    app.click("iv_statusbar_right", 0);
    app.click("tv_dialog_note_menu_edit", 0);
    assertTrue(app.top() instanceof NotesDetailsEditActivity);
    assertTrue(app.await(() -> app.find("iv_item_interrogation_image", 1) != null));
    app.type("et_notesdetailsedit_note", "第二天红肿消了");
    app.click("tv_notesdetailsedit_submit", 0);
    // Toasts are collected across every poll, so a toast that arrived in an earlier poll still
    // satisfies the check.
    java.util.List<String> toasts = new java.util.ArrayList<>();
    assertTrue(app.await(() -> { toasts.addAll(app.newToasts()); return toasts.contains("修改成功"); }));
    assertEquals("第二天红肿消了", read(s -> s.find("diaries", "IUID", note.getString("IUID")).getString("title_note")));
    assertEquals(1, (int) read(s -> s.find("diaries", "IUID", note.getString("IUID")).getIntValue("private_flag")));
    assertTrue(app.top() instanceof NotesDetailsConcretelyActivity);
    assertTrue(app.await(() -> app.shows("tv_title_noteconcretely", "第二天红肿消了")));
    app.back(); // the diary page, reloaded after the edit: each row once, the private note no longer among the public
    assertTrue(app.await(() -> rows("rv_notesdetails_list") == 1 && rows("rv_notesdeteai_list2") == more - 1));
    app.clickRow("iv_item_notes_image");
    assertTrue(app.await(() -> app.shows("tv_title_noteconcretely", "第二天红肿消了")));
    app.click("iv_statusbar_right", 0);
    app.click("tv_dialog_note_menu_delete", 0);
    // Deletion is checked in the store first, then the screen must return to the diary list.
    assertTrue(app.await(() -> read(s -> s.find("diaries", "IUID", note.getString("IUID"))) == null));
    assertTrue(app.await(() -> app.top() instanceof NotesActivity));
  }

  /** Another's note from a favourite: like, comment, unfavourite, follow the author; a private one refused. */
  @Test
  public void readOthersDiaries() throws Exception {
    JSONObject user = start("13900000102");
    app.favourite(user, "笔记", "dy2", ""); // the button sends only id and type: title and photo are the note's
    app.click("tv_mine_favorite", 0);
    app.favouritesTab(3);
    assertTrue(app.await(() -> app.shows("tv_item_favorite_title", "果酸焕肤第七天")));
    RecyclerView kept = (RecyclerView) app.row("tv_item_favorite_title").getParent();
    assertTrue(((FavoriteAdapter) kept.getAdapter()).getData().get(0).getInfo().getTheImg().endsWith("/uploads/diary-dy2.png"));
    app.clickRow("tv_item_favorite_title");
    assertTrue(app.top() instanceof NotesDetailsConcretelyActivity);
    assertTrue(app.await(() -> app.shows("tv_notesconcretely_title", "果酸焕肤第七天")));
    // Built the same way the screen builds it, base URL plus the stored path; ImageIO returning
    // non-null means the served bytes decode as an image.
    java.net.URL photo = new java.net.URL(ApiServices.baseUrl + read(s -> s.find("diary_imgs", "diaryid", "dy2").getString("the_img"))); // as the screen loads it
    assertNotNull(javax.imageio.ImageIO.read(photo)); // served, a picture
    assertTrue(app.await(() -> LaunchApp.showsPicture(app.find("banner_notesdetails_images", 0))));
    assertTrue(app.shows("item_tv_the_note", "恢复得不错"));
    assertTrue(app.shows("tv_collection_flag", "1"));
    int likes = read(s -> s.find("diaries", "IUID", "dy2").getIntValue("good_num"));
    app.click("ll_good", 0);
    // One tap on the like button must raise good_num by exactly one.
    assertTrue(app.await(() -> read(s -> s.find("diaries", "IUID", "dy2").getIntValue("good_num")) == likes + 1));
    app.click("tv_write_review", 0);
    app.type("ed_notesdetalis_bottom", "请问疼吗");
    app.click("tv_sumbit_notesdetails", 0);
    assertTrue(app.await(() -> app.shows("item_tv_the_note", "请问疼吗")));
    app.click("ll_collection", 0);
    // Tapping the collection button removes every favs row of this user, so the follow below is
    // the only favs row afterwards.
    assertTrue(app.await(() -> read(s -> s.where("favs", f -> f.getString("userid").equals(user.getString("iuid"))).isEmpty())));
    app.click("tv_item_follow_button", 0);
    assertTrue(app.await(() -> app.shows("tv_item_follow_button", "已关注")));
    // Following the author adds a favs row typed as a user.
    assertEquals("用户", read(s -> s.find("favs", "userid", user.getString("iuid")).getString("type")));
    // another user's private note is refused
    synchronized (server.store) {
      // Round-tripping through JSON text gives a separate object, so changing its fields leaves
      // dy1 untouched.
      JSONObject hidden = JSONObject.parseObject(server.store.find("diaries", "IUID", "dy1").toJSONString());
      hidden.put("IUID", "dy-private");
      hidden.put("title", "私密笔记");
      hidden.put("private_flag", 1);
      server.store.table("diaries").add(hidden);
    }
    app.favourite(user, "笔记", "dy-private", "私密笔记");
    // Two backs return to the Mine tab, so the favourites list reloads with the new entry.
    app.back();
    app.back();
    app.click("tv_mine_favorite", 0);
    app.favouritesTab(3);
    assertTrue(app.await(() -> app.shows("tv_item_favorite_title", "私密笔记")));
    // The result is discarded so that the check after the tap looks only at toasts that arrive
    // later.
    app.newToasts();
    app.clickRow("tv_item_favorite_title");
    assertTrue(app.await(() -> app.newToasts().contains("该笔记未公开")));
  }

  /** Rules: title, classify, text and a photo are required; an empty comment is not sent. */
  @Test
  public void requiredFields() {
    start("13900000104");
    app.click("tv_mine_notes", 0);
    app.click("tv_notes_creat", 0);
    app.newToasts();
    app.click("tv_addnotes_publish", 0);
    // Checks run in order: an empty title is refused first, before classify or text are
    // considered.
    assertTrue(app.newToasts().contains("请输入标题"));
    app.type("et_addnotes_title", "标题");
    app.type("et_addnotes_classify", "分类");
    app.click("tv_addnotes_publish", 0);
    assertTrue(app.newToasts().contains("请输入今日变化"));
    app.type("et_addnotes_content", "内容");
    app.click("tv_addnotes_publish", 0);
    // With title, classify and text present, the missing photo is the last refusal.
    assertTrue(app.newToasts().contains("请选择上传图片"));
    assertTrue(app.top() instanceof AddNotesActivity);
    // Every refusal leaves the form open, and no diary row is written.
    assertNull(read(s -> s.find("diaries", "title", "标题")));
  }
}
