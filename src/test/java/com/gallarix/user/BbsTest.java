/*
 * Robolectric tests of the discussion-topic and Q&A screens, run on a paused main looper against a
 * ReplacementServer whose Store holds the seeded topics, answers and favourites. Each test logs in
 * its own phone number through start(), which launches the app on the fifth tab. It then drives
 * views by id through LaunchApp and checks both what the screens show and what the store recorded,
 * reading the store through read() and the result pages through pageRow(). reset() logs out and
 * tears ARouter down after every test.
 */
package com.gallarix.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSONObject;
import com.gallarix.server.ReplacementServer;
import com.gallarix.server.Store;
import com.gallarix.user.ui.activity.BbsActivity;
import com.gallarix.user.ui.activity.InvitationActivity;
import com.gallarix.user.ui.activity.PublishQuestionsActivity;
import com.gallarix.user.ui.activity.QuestionsActivity;
import com.gallarix.user.ui.activity.QuestionsDetailsActivity;
import com.gallarix.user.ui.activity.Search3Activity;
import com.gallarix.user.ui.fragment.QuestionsBbsFragment;
import com.gallarix.user.ui.fragment.SearchBbsFragment;
import com.gallarix.user.util.UserUtil;
import java.util.function.Function;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

/** Discussion topics and Q&A. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class BbsTest {
  /**
   * Both fields are set up for each test instance JUnit creates, so each test gets its own
   * LaunchApp and whatever server startServer returns at that point.
   */
  private final LaunchApp app = new LaunchApp();
  private final ReplacementServer server = LaunchApp.startServer();

  @After
  public void reset() {
    UserUtil.INSTANCE.logout();
    ARouter.getInstance().destroy();
  }

  /**
   * Applies f while holding the store's monitor, so the value is read between changes made by code
   * that locks the same store, not in the middle of one.
   */
  private <T> T read(Function<Store, T> f) {
    synchronized (server.store) {
      return f.apply(server.store);
    }
  }

  /** The title row holding the text on the list page of that index (SearchBbsFragment / QuestionsBbsFragment), or null. */
  private View pageRow(int index, String text) {
    // Looks at each fragment of the top activity, which must be a FragmentActivity; only
    // SearchBbsFragment and QuestionsBbsFragment can match, because any other fragment gets index
    // -1.
    for (androidx.fragment.app.Fragment f : ((androidx.fragment.app.FragmentActivity) app.top()).getSupportFragmentManager().getFragments()) {
      int i = f instanceof SearchBbsFragment ? ((SearchBbsFragment) f).mIndex
          : f instanceof QuestionsBbsFragment ? ((QuestionsBbsFragment) f).mIndex : -1;
      if (i != index || f.getView() == null) continue;
      // Depth-first walk of the fragment's view tree, with the deque used as a stack.
      java.util.ArrayDeque<View> todo = new java.util.ArrayDeque<>(java.util.Collections.singleton(f.getView()));
      while (!todo.isEmpty()) {
        View v = todo.pop();
        // Titles match by substring, so 干燥 finds 换季皮肤干燥怎么办; the climb that follows returns the
        // whole row, the RecyclerView's direct child, which the tests click to open the item.
        if (v instanceof TextView && v.getId() == R.id.tv_item_searchbbs_title && ((TextView) v).getText().toString().contains(text)) {
          while (!(v.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) v = (View) v.getParent();
          return v;
        }
        if (v instanceof android.view.ViewGroup) {
          for (int c = 0; c < ((android.view.ViewGroup) v).getChildCount(); c++) todo.push(((android.view.ViewGroup) v).getChildAt(c));
        }
      }
    }
    // Null when no fragment of that index has a view yet, or when none of its titles contains the
    // text; tests use this both to wait for results and to assert that a title was filtered out.
    return null;
  }

  private JSONObject start(String phone) {
    JSONObject user = app.logIn(phone);
    // reset() calls ARouter's destroy(), which the library carries out only in debug mode, so
    // debug is switched on before launch initialises the router.
    ARouter.openDebug();
    app.launch();
    app.click("ll_main_tab5", 0);
    return user;
  }

  /** A followed topic from the favourites: like an answer, reply, unfollow; then it is among my topics; my questions. */
  @Test
  public void replyToATopic() {
    JSONObject user = start("13900000201");
    app.favourite(user, "话题", "bb1", ""); // the button sends only id and type
    app.click("tv_mine_favorite", 0);
    app.favouritesTab(1);
    assertTrue(app.await(() -> app.shows("tv_item_favorite_title", "换季皮肤干燥怎么办")));
    app.clickRow("tv_item_favorite_title");
    assertTrue(app.top() instanceof BbsActivity);
    assertTrue(app.await(() -> app.shows("tv_status_title", "换季皮肤干燥怎么办")));
    assertTrue(app.await(() -> app.shows("tv_item_bbs_note", "每天敷保湿面膜")));
    assertTrue(app.shows("tv_bbs_fav", "已关注"));
    // The count is read before the click so the wait is relative to the seed: a seeded 5 must
    // become 6.
    int likes = read(s -> s.find("bbs_answers", "IUID", "ba1").getIntValue("good_num"));
    app.click("tv_item_bbs_good", 0);
    assertTrue(app.await(() -> read(s -> s.find("bbs_answers", "IUID", "ba1").getIntValue("good_num")) == likes + 1));
    app.click("tv_bbs_send", 0);
    // Drains earlier toasts so that the next check sees only the toast raised by submitting an
    // empty reply.
    app.newToasts();
    app.click("tv_discuss_submit", 0);
    assertTrue(app.newToasts().contains("请输入内容"));
    app.type("et_discuss_content", "多喝水，用温和的洁面");
    app.click("tv_discuss_submit", 0);
    assertTrue(app.await(() -> app.shows("tv_item_bbs_note", "多喝水")));
    // The new answer is found by its full text and must carry the logged-in user's iuid.
    assertEquals(user.getString("iuid"), read(s -> s.find("bbs_answers", "the_note", "多喝水，用温和的洁面").getString("userid")));
    app.click("tv_bbs_fav", 0);
    // Unfollowing removes the user's favs row, so the wait ends once find returns null.
    assertTrue(app.await(() -> read(s -> s.find("favs", "userid", user.getString("iuid"))) == null));
    app.back();
    app.back();
    app.click("tv_mine_topics", 0);
    assertTrue(app.top() instanceof InvitationActivity);
    assertTrue(app.await(() -> app.shows("tv_item_invitaion_title", "换季皮肤干燥怎么办")));
    app.back();
    app.click("tv_mine_questions", 0);
    assertTrue(app.top() instanceof com.gallarix.user.ui.activity.MyQuestionActivity);
  }

  /** The topic lists and the search by title (an empty search is refused). */
  @Test
  public void searchTopics() {
    start("13900000202");
    // Opened by its route rather than by a view; settle() lets the paused looper start the
    // activity.
    ARouter.getInstance().build("/app/Search3Activity").navigation();
    app.settle();
    assertTrue(app.top() instanceof Search3Activity);
    assertTrue(app.await(() -> app.shows("tv_item_searchbbs_title", "果酸焕肤后多久能化妆")));
    app.newToasts();
    app.click("tv_search3_search", 0);
    assertTrue(app.newToasts().contains("请输入话题关键字"));
    app.type("et_search3_content", "干燥");
    app.click("tv_search3_search", 0);
    // The search results land on the page with index 3. The other seeded title must be gone from
    // that page, which shows that the filter worked and not just that the list loaded.
    assertTrue(app.await(() -> pageRow(3, "换季皮肤干燥怎么办") != null));
    assertNull(pageRow(3, "果酸焕肤后多久能化妆"));
  }

  /** Q&A: newest questions, search, a question's answers and a like, then the ask screen and its picture. */
  @Test
  public void questionsAndAnswers() {
    start("13900000203");
    ARouter.getInstance().build("/app/QuestionsActivity").navigation();
    app.settle();
    assertTrue(app.top() instanceof QuestionsActivity);
    assertTrue(app.await(() -> app.shows("tv_item_searchbbs_title", "埋线双眼皮能保持多久")));
    app.type("et_questions_content", "光子");
    app.click("tv_questions_search", 0);
    // Question search results land on page 2.
    assertTrue(app.await(() -> pageRow(2, "光子嫩肤疼不疼") != null));
    assertNull(pageRow(2, "埋线双眼皮能保持多久"));
    // The row that pageRow returns is clicked directly to open the question's details.
    pageRow(2, "光子嫩肤疼不疼").performClick();
    app.settle();
    assertTrue(app.top() instanceof QuestionsDetailsActivity);
    assertTrue(app.await(() -> app.shows("tv_item_question_note", "轻微的刺痛感")));
    assertTrue(app.shows("tv_replycount", "共2回答"));
    int likes = read(s -> s.find("bbs_answers", "IUID", "ba3").getIntValue("good_num"));
    app.click("tv_item_question_good", 0);
    assertTrue(app.await(() -> read(s -> s.find("bbs_answers", "IUID", "ba3").getIntValue("good_num")) == likes + 1));
    app.click("tv_questions", 0);
    assertTrue(app.top() instanceof PublishQuestionsActivity);
    app.pickPhoto(app.find("iv_send_image", 0));
    assertTrue(app.await(() -> LaunchApp.showsPicture(app.find("iv_send_image", 0))));
  }
}
