/*
 * Exercises the short-video screens against the server's store: each test logs in its own phone
 * number, opens PlayerVideoAcitivity from the community tab or the home feed, and checks likes,
 * comments, favourites, follows and tags both on screen and as rows in store tables. The text and
 * count helpers look views up by id name and yield null or 0 while a view is absent, so they can
 * sit inside app.await polls. Toasts are gathered into a list that outlives each poll, and store
 * rows are counted under the store's lock.
 */
package com.gallarix.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSONObject;
import com.dueeeke.videoplayer.player.VideoViewManager;
import com.gallarix.server.Store;
import com.gallarix.user.ui.activity.PlayerVideoAcitivity;
import com.gallarix.user.ui.activity.VideoActivity;
import com.gallarix.user.ui.activity.VideoByTagActivity;
import com.gallarix.user.util.UserUtil;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

/** Short videos: the video area and the player, reached from the community tab and the home feed. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class VideoTest {
  private final LaunchApp app = new LaunchApp();
  /**
   * JUnit builds a new instance for each test method, so this starts a server per test and keeps
   * only its store.
   */
  private final Store store = LaunchApp.startServer().store;

  @After
  public void reset() {
    // Logging out matters because the tests log in different phone numbers and UserUtil's state
    // would otherwise carry over to the next test.
    UserUtil.INSTANCE.logout();
    ARouter.getInstance().destroy();
  }

  private String text(String id) {
    View v = app.find(id, 0);
    // Yields null when the view is missing or is not a TextView, so a poll on an unloaded page
    // simply fails and retries.
    return v instanceof TextView ? ((TextView) v).getText().toString() : null;
  }

  private int count(String listId) {
    View v = app.find(listId, 0);
    // Yields 0 when the view is missing, is not a RecyclerView, or has no adapter yet.
    return v instanceof RecyclerView && ((RecyclerView) v).getAdapter() != null ? ((RecyclerView) v).getAdapter().getItemCount() : 0;
  }

  private final List<String> toasts = new ArrayList<>();

  private boolean toasted(String text) {
    // Each call adds what newToasts returns to the list, so a toast seen on an earlier poll still
    // counts on a later one.
    toasts.addAll(app.newToasts());
    return toasts.contains(text);
  }

  private int rows(String table, String userId, String field, String value) {
    synchronized (store) {
      // Counts the table's rows for the user where field equals value; for example,
      // rows("video_zans", me, "videoid", "v2") is the number of likes that user has on v2.
      return store.where(table, r -> userId.equals(r.getString("userid")) && value.equals(r.getString(field))).size();
    }
  }

  /** Launches, agrees, and opens the player on the first video of the community tab's video area (the newest, v2). */
  private void openPlayerFromCommunity() {
    app.launch();
    app.click("ll_main_tab3", 0);
    app.click("tv_video_more", 0);
    assertTrue(app.top() instanceof VideoActivity);
    // The video area is loaded asynchronously; the player is opened only once all three videos are
    // listed.
    assertTrue(app.await(() -> count("rv_tab_video_list") == 3));
    app.click("ll_video_item", 0);
    assertTrue(app.top() instanceof PlayerVideoAcitivity);
    assertTrue(app.await(() -> "一元硬币大小，每两小时补涂。".equals(text("tv_title"))));
  }

  @Test
  public void aVideoFromTheCommunityTabPlaysTakesALikeAndACommentAndLeadsToItsTag() {
    // logIn returns the user's record, and iuid is the id the store's rows carry in userid.
    String me = app.logIn("15900000001").getString("iuid");
    openPlayerFromCommunity();
    assertTrue(app.await(() -> VideoViewManager.instance().getCurrentVideoPlayer().isPlaying()));
    assertEquals("王医生", text("tv_author"));

    app.click("btLikes", 0);
    // A like must become exactly one video_zans row for this user on v2, and the on-screen count
    // must read 1.
    assertTrue(app.await(() -> rows("video_zans", me, "videoid", "v2") == 1));
    assertEquals("1", text("tvLikes"));
    ((ViewPager2) app.find("vp2", 0)).getAdapter().notifyDataSetChanged(); // the page bound again keeps the like
    // settle lets the rebinding finish before the count is read again.
    app.settle();
    assertEquals("1", text("tvLikes"));

    app.click("tvComment", 0);
    // The comment panel opens with a count of zero, since no comments exist for v2 yet.
    assertTrue(app.await(() -> "全部评论(0)".equals(text("all_comment"))));
    app.type("et_context", "一元硬币大小记住了");
    app.click("tv_send", 0);
    assertTrue(app.await(() -> "一元硬币大小记住了".equals(text("tv_comment_content"))));
    // The sent comment must show in the list and exist as one video_comments row.
    assertEquals(1, rows("video_comments", me, "videoid", "v2"));
    app.back();

    app.click("tv_item_video_tags", 0); // #防晒
    assertTrue(app.top() instanceof VideoByTagActivity);
    assertEquals("防晒", text("tv_status_title"));
    // Only one video carries this tag, so the tag page lists one item.
    assertTrue(app.await(() -> count("rv_tab_video_list") == 1));
  }

  @Test
  public void aVideoFromTheHomeFeedIsKeptAndItsDoctorFollowed() {
    String me = app.logIn("15900000002").getString("iuid");
    app.launch();
    // The home feed's video entry appears only after the feed loads.
    assertTrue(app.await(() -> app.find("ll_homelist_video", 0) != null));
    app.click("ll_homelist_video", 0);
    assertTrue(app.top() instanceof PlayerVideoAcitivity);
    assertTrue(app.await(() -> "玻尿酸保湿精华".equals(text("tv_item_video_goods")))); // its linked product

    // tvReprinted opens the share panel, whose favourites option stores the video.
    app.click("tvReprinted", 0);
    app.click("tv_share_favorites", 0);
    assertTrue(app.await(() -> toasted("收藏成功！")));
    // Both the kept video (v1) and the followed doctor (doc1) are stored as favs rows and are told
    // apart by id.
    assertEquals(1, rows("favs", me, "id", "v1"));

    app.click("ivAttention", 0);
    assertTrue(app.await(() -> rows("favs", me, "id", "doc1") == 1));
  }

  @Test
  public void anEmptyCommentIsRefusedAndALoggedOutLikeAsksForALogin() {
    String me = app.logIn("15900000003").getString("iuid");
    openPlayerFromCommunity();
    app.click("tvComment", 0);
    assertTrue(app.await(() -> text("all_comment") != null));
    app.click("tv_send", 0);
    // Sending with an empty box must raise the prompt toast and write no row.
    assertTrue(app.await(() -> toasted("请输入评论内容")));
    assertEquals(0, rows("video_comments", me, "videoid", "v2"));
    app.back();

    // Logging out while the player is still open: the like must ask for a login in an AlertDialog
    // and write no video_zans row.
    UserUtil.INSTANCE.logout();
    app.click("btLikes", 0);
    assertTrue(ShadowDialog.getLatestDialog() instanceof androidx.appcompat.app.AlertDialog);
    assertEquals(0, rows("video_zans", me, "videoid", "v2"));
  }
}
