/*
 * Robolectric tests of the community screens: disease categories on the home tab, the community
 * tab's lists, liking, commenting on and following a case, publishing a post with a photo,
 * deleting one, a followed user's posts, and the checks that guard publishing and liking. start()
 * gives each test a fresh server and switches ARouter to debug mode. openHome() accepts the
 * agreement and dismisses the new-user coupons. Lists are judged by adapter item counts from
 * items(), and what the app sent is checked in the server's store while holding its lock.
 */
package com.gallarix.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.alibaba.android.arouter.exception.InitException;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSONObject;
import com.gallarix.server.ReplacementServer;
import com.gallarix.user.ui.activity.CaseDetailsActivity;
import com.gallarix.user.ui.activity.CaseStudyActivity;
import com.gallarix.user.ui.activity.CommunityAttentionListsActivity;
import com.gallarix.user.ui.activity.CommunityCategoryActivity;
import com.gallarix.user.ui.activity.CommunityListsActivity;
import com.gallarix.user.ui.activity.MessageLoginActivity;
import com.gallarix.user.ui.activity.ReleasePostActivity;
import com.gallarix.user.ui.activity.SpecialAreaActivity;
import com.gallarix.user.util.UserUtil;
import com.gallarix.user.view.CouponsDialog;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

/** The community: browsing, a case, publishing, my and a followed user's posts; then their rules. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class CommunityTest {
  private final LaunchApp app = new LaunchApp();
  private ReplacementServer server;

  @Before
  public void start() {
    server = LaunchApp.startServer();
    ARouter.openDebug(); // lets destroy() reset ARouter's static state after each test
  }

  @After
  public void reset() {
    UserUtil.INSTANCE.logout();
    try {
      ARouter.getInstance().destroy();
    } catch (InitException notStarted) {
      // the test ended before MyApp.initFrame ran
    }
  }

  /** The home tab after the agreement and the new-user coupons. */
  private void openHome() {
    app.launch();
    app.click("tv_agree_deal", 0);
    // The wait's result is not asserted; back is pressed either way, which closes the coupons
    // dialog when it is showing.
    app.await(() -> ShadowDialog.getLatestDialog() instanceof CouponsDialog);
    app.back();
  }

  private int items(String id) {
    RecyclerView list = (RecyclerView) app.find(id, 0);
    // Gives -1 when the list is not found or has no adapter yet, a value no expected count equals,
    // so an await keeps polling instead of matching an empty list's 0.
    return list == null || list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
  }

  private boolean shows(String id, String text) {
    View v = app.find(id, 0);
    // Requires the whole text to be equal; a missing view or a view that isn't a TextView gives
    // false, so await can poll this before the view exists.
    return v instanceof TextView && ((TextView) v).getText().toString().equals(text);
  }

  private List<JSONObject> postsOf(JSONObject user) {
    synchronized (server.store) {
      return server.store.where("community_posts", p -> user.getString("iuid").equals(p.getString("userid")));
    }
  }

  /** From the community tab's "+" to the publish screen with its labels loaded. */
  private void openRelease() {
    openHome();
    app.click("ll_main_tab3", 0);
    app.click("ig_release", 0);
    assertTrue(app.top() instanceof ReleasePostActivity);
    // The label list counts as loaded once it has one item for each row of the community_labels
    // table.
    assertTrue(app.await(() -> items("rv_release_lable_list") == server.store.table("community_labels").size()));
  }

  @Test
  public void theCommunityShowsPostsLabelsAreasAndDiseaseCategories() {
    openHome();
    app.click("ll_disease_item", 0); // 痤疮 on the home tab
    assertTrue(app.top() instanceof CommunityCategoryActivity);
    // The category title and its single case are tested in one condition, so the wait covers both
    // of the page's loads.
    assertTrue(app.await(() -> shows("tv_status_title", "痤疮") && items("rv_communitycase__list") == 1));
    assertEquals(1, items("rv_expert_list"));
    app.back();

    app.click("ll_main_tab3", 0);
    // The featured list and the patient-case list are both counted, so the wait lasts until both
    // have loaded.
    assertTrue(app.await(() -> items("rv_choicest_list") == 2 && items("rv_patientcases__list") == 4));
    assertTrue(shows("tv_count", "3篇真实经验"));
    app.click("tv_patientcases_more", 0);
    assertTrue(app.top() instanceof CaseStudyActivity);
    assertTrue(app.await(() -> items("rv_patientcases__list") == 4));
    app.click("ll_community_label", 0);
    assertTrue(app.top() instanceof SpecialAreaActivity);
    assertTrue(app.await(() -> shows("tv_name", "痤疮专区") && items("rv_speciarea_list") == 1));
    assertTrue(shows("tv_title", "我的祛痘日记"));
  }

  @Test
  public void aCaseIsLikedCommentedAndItsAuthorFollowed() {
    JSONObject me = app.logIn("13000000001");
    openHome();
    app.click("ll_main_tab3", 0);
    assertTrue(app.await(() -> items("rv_choicest_list") == 2));
    app.click("ll_community_choicest", 0);
    assertTrue(app.top() instanceof CaseDetailsActivity);
    assertTrue(app.await(() -> shows("tv_case_title", "我的祛痘日记")));
    // Seeded counts before the test acts: two comments and one like, and each one goes up by one
    // below.
    assertTrue(shows("tv_commentary_number", "( 2 )"));
    assertTrue(shows("tv_good_num", "1"));

    app.click("ll_good_num", 0);
    assertTrue(app.await(() -> shows("tv_good_num", "2")));
    app.type("ed_comment", "很有帮助");
    app.click("tv_conment_send", 0);
    // The toast is checked at once, without await, so it must be raised as soon as the send click
    // is processed.
    assertTrue(app.newToasts().contains("评论成功"));
    assertTrue(app.await(() -> items("rv_commentary_list") == 2));
    assertTrue(shows("tv_commentary_number", "( 3 )"));
    app.click("ll_fav", 0);
    assertTrue(app.await(() -> shows("tv_fav", "已关注")));
    // The store must hold exactly one like from this user, the comment's text, and a follow whose
    // id is u1001, the case's author.
    synchronized (server.store) {
      String id = me.getString("iuid");
      assertEquals(1, server.store.where("community_zans", z -> id.equals(z.getString("userid"))).size());
      assertEquals("很有帮助", server.store.find("community_comments", "userid", id).getString("the_note"));
      assertEquals("u1001", server.store.find("favs", "userid", id).getString("id"));
    }
  }

  @Test
  public void aPostWithAPhotoIsPublishedAndWaitsInMyPosts() throws Exception {
    JSONObject me = app.logIn("13000000002");
    openRelease();
    app.click("tv_lable_name", 1); // 湿疹专区
    app.type("et_post_title", "我的湿疹护理");
    app.type("et_feedback_content", "每天保湿两次");
    // Kept because the picker may open another activity over this one, and the result has to be
    // delivered to this one.
    Activity release = app.top();
    app.click("iv_select_image", 0); // PictureSelector: the test plays the picked photo
    LocalMedia media = new LocalMedia();
    media.setCompressPath(new File("src/main/res/drawable-xhdpi/ic_launcher.png").getAbsolutePath());
    // If no picker came to the top, its intent is taken from the launch the shadow recorded.
    // Otherwise the intent is the picker's own, and the picker is closed before the result is fed
    // back.
    Intent picker = app.top() == release ? shadowOf(release).getNextStartedActivityForResult().intent : app.top().getIntent();
    if (app.top() != release) app.back();
    // The result carries one LocalMedia whose compressed path is the app's launcher icon, a real
    // file that the screen can load.
    shadowOf(release).receiveResult(picker, Activity.RESULT_OK, PictureSelector.putIntentResult(new ArrayList<>(Collections.singletonList(media))));
    // One picked photo makes the grid hold two items.
    assertTrue(app.await(() -> items("rv_grid_photo_list") == 2));
    assertTrue(app.await(() -> LaunchApp.showsPicture(app.find("iv_select_image", 0)))); // its thumbnail

    app.click("tv_release", 0);
    assertTrue(app.await(() -> app.top() instanceof CommunityListsActivity));
    // A newly published post is listed as awaiting review (待审核).
    assertTrue(app.await(() -> shows("tv_title", "我的湿疹护理") && shows("tv_audit", "待审核")));
    JSONObject post = postsOf(me).get(0);
    // The label at index 1 on the publish screen is stored as lb2, and the photo was uploaded
    // under /uploads/.
    assertEquals("lb2", post.getJSONArray("labels").getString(0));
    assertTrue(post.getJSONArray("sections").getJSONObject(0).getJSONArray("the_imgs").getString(0).startsWith("/uploads/"));
    app.click("ll_community_choicest", 0); // the post's detail shows its photo
    assertTrue(app.top() instanceof CaseDetailsActivity);
    assertTrue(app.await(() -> LaunchApp.showsPicture(app.find("iv_list_img", 0))));
  }

  @Test
  public void myPostIsDeletedAndAFollowedUsersPostsAreListed() {
    JSONObject me = app.logIn("13000000003");
    // Following u1001 beforehand gives the 用户 tab of the attention screen a row to open.
    app.favourite(me, "用户", "u1001", "演示用户");
    synchronized (server.store) { // an older post of mine, which stays
      // A copy of the seeded post dy1 with a new id, this user's iuid and its own title. It makes
      // the list show two posts, so the delete can be seen to spare one.
      JSONObject kept = (JSONObject) server.store.find("community_posts", "Id", "dy1").clone();
      kept.put("Id", server.store.newId("dy"));
      kept.put("userid", me.getString("iuid"));
      kept.put("title", "留下的帖子");
      server.store.table("community_posts").add(kept);
    }
    openRelease();
    app.click("tv_lable_name", 0);
    app.type("et_post_title", "要删除的帖子");
    app.type("et_feedback_content", "内容");
    app.click("tv_release", 0);
    // Two rows: the copied post and the one just published.
    assertTrue(app.await(() -> app.top() instanceof CommunityListsActivity && items("rv_communitycases_list") == 2));
    app.click("tv_classify", 0); // 删除 the newest
    app.click("button2", 0); // 确定
    // After the delete, one row remains, and the store keeps only the copied post.
    assertTrue(app.await(() -> items("rv_communitycases_list") == 1));
    assertEquals("留下的帖子", postsOf(me).get(0).getString("title"));
    assertEquals(1, postsOf(me).size());
    app.click("ll_community_choicest", 0); // the row left still opens
    assertTrue(app.top() instanceof CaseDetailsActivity);
    assertTrue(app.await(() -> shows("tv_case_title", "留下的帖子")));
    app.back();

    app.back(); // to the Mine tab, where publishing left the main screen
    app.click("tv_mine_attention", 0);
    app.click("tv_tab_title", 1); // the 用户 tab
    assertTrue(app.await(() -> app.find("rl_follow_root", 0) != null));
    app.click("rl_follow_root", 0);
    assertTrue(app.top() instanceof CommunityAttentionListsActivity);
    assertTrue(app.await(() -> items("rv_communitycases_list") == 2)); // u1001's passed posts
  }

  @Test
  public void publishingNeedsALoginALabelTitleAndTextAndLikingNeedsALogin() {
    // logIn supplies the account and its iuid; logging out straight after leaves the app anonymous
    // for the publish click.
    JSONObject me = app.logIn("13000000004");
    UserUtil.INSTANCE.logout();
    openHome();
    app.click("ll_main_tab3", 0);
    app.click("ig_release", 0); // logged out: the login screen first, then the publish screen
    assertTrue(app.top() instanceof MessageLoginActivity);
    // Switches to password login, fills in the number and password, ticks ck_pw_login and submits;
    // the app is then expected to go on to the publish screen.
    app.click("tv_login2_pw", 0);
    app.type("et_pw_login_username", "13000000004");
    app.type("et_pw_login_password", "123456");
    app.click("ck_pw_login", 0);
    app.click("tv_pw_login", 0);
    assertTrue(app.await(() -> app.top() instanceof ReleasePostActivity));
    assertTrue(app.await(() -> items("rv_release_lable_list") == server.store.table("community_labels").size()));
    // The checks come in the order label, title, text: each click supplies one of them and meets
    // the next refusal.
    app.click("tv_release", 0);
    assertTrue(app.newToasts().contains("请选择帖子标签"));
    app.click("tv_lable_name", 0);
    app.click("tv_release", 0);
    assertTrue(app.newToasts().contains("请输入帖子标题"));
    app.type("et_post_title", "标题");
    app.click("tv_release", 0);
    assertTrue(app.newToasts().contains("请输入帖子内容"));
    // None of the refused attempts reached the store.
    assertTrue(postsOf(me).isEmpty());

    // Logged out again and back on the community tab: liking a case must lead to the login screen
    // and store no like.
    UserUtil.INSTANCE.logout();
    app.back();
    app.click("ll_community_choicest", 0);
    assertTrue(app.await(() -> shows("tv_case_title", "我的祛痘日记")));
    app.click("ll_good_num", 0);
    assertTrue(app.top() instanceof MessageLoginActivity);
    assertNull(server.store.find("community_zans", "userid", me.getString("iuid")));
  }
}
