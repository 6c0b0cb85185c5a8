package com.gallarix.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.alibaba.android.arouter.exception.InitException;
import com.alibaba.android.arouter.launcher.ARouter;
import com.gallarix.server.ReplacementServer;
import com.gallarix.user.ui.activity.Web1Activity;
import com.gallarix.user.util.UserUtil;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

/** The home tab (J13), search (J14), articles (J15) and the AI skin test (J16), then their rules. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class HomeTest {
  private final LaunchApp app = new LaunchApp();
  private ReplacementServer server;

  @Before
  public void start() {
    server = LaunchApp.startServer();
    ARouter.openDebug(); // lets destroy() reset ARouter's static state after each test
  }

  @After
  public void reset() {
    UserUtil.INSTANCE.logout(); // SPUtils keeps its preferences from test to test
    try {
      ARouter.getInstance().destroy();
    } catch (InitException notStarted) {
      // the test ended before MyApp.initFrame ran
    }
  }

  private int items(String id) {
    RecyclerView list = (RecyclerView) app.find(id, 0);
    return list == null || list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
  }

  private void openHome() {
    app.launch();
    app.click("tv_agree_deal", 0);
    app.back(); // the new-user coupons
  }

  @Test
  public void theHomeTabShowsTheServersShortcutsDoctorsAndFeed() {
    openHome();
    int btns = server.store.table("home_btns").size();
    assertTrue(app.await(() -> items("rv_new_tab_tot_list") == btns));
    assertTrue(app.await(() -> items("rv_tab_doctors_list") == 1)); // the recommended one
    int feed = server.store.table("home_stream").size();
    assertTrue(app.await(() -> items("rv_tab2_list") == feed));

    app.click("ll_homelist_articles", 0); // the article in the feed opens its page on the server
    assertTrue(app.top() instanceof Web1Activity);
    String url = shadowOf((WebView) app.find("wv_web1_view", 0)).getLastLoadedUrl();
    assertTrue(url, url.startsWith(server.baseUrl() + "h5/article/a1.html"));
  }
}
