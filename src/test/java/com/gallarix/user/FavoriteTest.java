/*
 * UI tests for the Mine tab's favourites and follows lists, run under Robolectric with a paused
 * looper against a replacement server. Each test gives a fresh user one favourite through the
 * helper before the app launches. It then opens the list from the Mine tab and polls until the row
 * appears. The follow test also unfollows and checks that the server's favs table lost the row.
 * The @After step logs out and destroys ARouter, so the next test starts from a clean state.
 */
package com.gallarix.user;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSONObject;
import com.gallarix.server.ReplacementServer;
import com.gallarix.user.ui.activity.AttentionActivity;
import com.gallarix.user.ui.activity.FavoriteActivity;
import com.gallarix.user.util.UserUtil;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

/** What the user keeps, from the Mine tab: favourites and follows. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class FavoriteTest {
  private final LaunchApp app = new LaunchApp();
  /**
   * Started when JUnit builds the test instance, so before any test body runs; its store is read
   * in the unfollow test.
   */
  private final ReplacementServer server = LaunchApp.startServer();

  @After
  public void reset() {
    UserUtil.INSTANCE.logout();
    ARouter.getInstance().destroy();
  }

  /** A logged-in user of the test's own, keeping one thing of the given type (as /user/addFav stores it). */
  private JSONObject userKeeping(String phone, String type, String id, String name) {
    // The favourite is written before launch, so the list screens can find it on their first load.
    JSONObject fav = app.favourite(app.logIn(phone), type, id, name);
    ARouter.openDebug();
    app.launch();
    app.click("ll_main_tab5", 0);
    return fav;
  }

  private boolean shows(String id, String text) {
    View v = app.find(id, 0);
    // False while the view is missing or is not text, so await can keep polling it until the list
    // binds.
    return v instanceof TextView && ((TextView) v).getText().toString().equals(text);
  }

  @Test
  public void favouritesAreListedByType() {
    userKeeping("13500000001", "商品", "sp1", ""); // the button sends only id and type: the title is the product's
    app.click("tv_mine_favorite", 0);
    assertTrue(app.top() instanceof FavoriteActivity);
    assertTrue(app.await(() -> shows("tv_item_favorite_title", "玻尿酸保湿精华")));
    assertTrue(shows("tv_item_favorite_flag", "#商品"));
  }

  @Test
  public void aFollowedDoctorIsListedAndUnfollowed() {
    JSONObject fav = userKeeping("13500000002", "医生", "doc1", "王医生");
    app.click("tv_mine_attention", 0);
    assertTrue(app.top() instanceof AttentionActivity);
    assertTrue(app.await(() -> shows("tv_item_follow_name", "王医生")));
    app.click("tv_item_attention", 0);
    app.click("button2", 0); // 确定
    // The row leaving the list is not enough: the server must also have deleted the favs row with
    // the IUID returned when it was stored.
    assertTrue(app.await(() -> app.find("tv_item_follow_name", 0) == null));
    assertNull(server.store.find("favs", "IUID", fav.getString("IUID")));
  }
}
