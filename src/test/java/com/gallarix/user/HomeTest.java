/*
 * Robolectric tests of the home tab and what it leads to: the server-driven shortcuts, doctors and
 * feed, search, the news list with its articles, and the skin-test photo flow. They are followed
 * by rule checks in the app and by direct HTTP posts to the replacement server. Each test gets a
 * fresh server in @Before. Where a server table sets a list's size, the test compares against that
 * table rather than a fixed number. logIn() gives user u1001 a token in both the store and the
 * client, and the @After methods log the client out, destroy ARouter and clear that token again.
 */
package com.gallarix.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.gallarix.user.ui.activity.AiActivity;
import com.gallarix.user.ui.activity.DoctorActivity;
import com.gallarix.user.ui.activity.NewsActivity;
import com.gallarix.user.ui.activity.ProductActivity;
import com.gallarix.user.ui.activity.SearchActivity;
import com.gallarix.user.ui.activity.TestDetailActivity;
import com.gallarix.user.ui.activity.WebActivity;
import com.gallarix.user.util.webUtil.AndroidtoJs;
import com.gallarix.user.view.CouponsDialog;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

/** The home tab, search, articles and the AI skin test, then their rules. */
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
    // -1 means the list or its adapter is not there yet, which keeps it apart from an empty list's
    // 0.
    return list == null || list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
  }

  private void openHome() {
    app.launch();
    app.click("tv_agree_deal", 0);
    // Waits for the new-user coupons dialog, which back then closes so the home tab can take
    // clicks.
    app.await(() -> ShadowDialog.getLatestDialog() instanceof CouponsDialog);
    app.back(); // the new-user coupons
  }

  @Test
  public void theHomeTabShowsTheServersShortcutsDoctorsAndFeed() {
    openHome();
    int btns = server.store.table("home_btns").size();
    // The shortcut grid has one item per home_btns row, and the feed one item per home_stream row.
    assertTrue(app.await(() -> items("rv_new_tab_tot_list") == btns));
    assertTrue(app.await(() -> items("rv_tab_doctors_list") == 1)); // the recommended one
    app.click("ll_item_expert", 0);
    showsDoctor("王医生");
    int feed = server.store.table("home_stream").size();
    assertTrue(app.await(() -> items("rv_tab2_list") == feed));

    app.click("ll_homelist_articles", 0); // the article in the feed opens its page on the server
    assertTrue(app.top() instanceof Web1Activity);
    // Only the prefix is checked, so anything the app appends to the article URL is allowed.
    String url = shadowOf((WebView) app.find("wv_web1_view", 0)).getLastLoadedUrl();
    assertTrue(url, url.startsWith(server.baseUrl() + "h5/article/a1.html"));
    app.back();
    app.click("tv_tab1_note_more", 0); // the hospital's introduction
    // LaunchApp.page gives the loaded page's content, and the hospital introduction's text must be
    // found inside it.
    assertTrue(LaunchApp.page((WebView) app.find("wv_web1_view", 0)).contains("\"医院介绍 本院"));

    app.back();
    ((RecyclerView) app.find("rv_tab2_list", 0)).scrollToPosition(feed - 1); // the products, at the feed's end
    // After scrolling to the last feed position, waits until a product row is bound.
    assertTrue(app.await(() -> app.find("ig_home_product", 0) != null));
    // The title is read from the row actually shown, so the product page is checked against
    // whatever the feed rendered.
    View product = app.row("ig_home_product");
    String name = ((TextView) product.findViewById(R.id.tv_title)).getText().toString();
    product.performClick(); // opens that product of the shop
    app.settle();
    showsProduct(name);
  }

  /** The doctor's page, opened from a list, shows that doctor (the lists give the id the page looks up); then back. */
  private void showsDoctor(String name) {
    assertTrue(app.top() instanceof DoctorActivity);
    // Polls because the page fills in the name only after its request returns.
    assertTrue(app.await(() -> name.equals(((TextView) app.find("tv_doctor_name", 0)).getText().toString())));
    app.back();
  }

  private void showsProduct(String name) {
    assertTrue(app.top() instanceof ProductActivity);
    assertTrue(app.await(() -> name.equals(((TextView) app.find("tv_product_name", 0)).getText().toString())));
    app.back();
  }

  /** Logs u1001 in as the login screen would leave it: a token the server knows. */
  private void logIn() {
    synchronized (server.store) {
      // Stored on the server side first, so requests carrying this token are taken as u1001's.
      server.store.user("u1001").put("token", "t-home-test");
    }
    // Then the client side: the logged-in flag, the same token and the user id.
    UserUtil.INSTANCE.login();
    UserUtil.INSTANCE.saveToken("t-home-test");
    UserUtil.INSTANCE.saveUserId("u1001");
  }

  @After
  public void logOut() {
    // Clears u1001's token after every test, including tests that never logged in.
    synchronized (server.store) {
      server.store.user("u1001").put("token", "");
    }
  }

  @Test
  public void searchingFindsDoctorsProductsAndPostsAndMoreOpensTheirTab() {
    openHome();
    app.click("linear_home_search", 0);
    SearchActivity search = (SearchActivity) app.top();
    app.type("et_expert_search", "脾胃"); // a doctor's speciality
    app.click("tv_expert_search", 0);
    // Results live in fragments; index 0 holds the combined list, and it is read from that
    // fragment's own view.
    RecyclerView all = search.getFragmentList().get(0).requireView().findViewById(R.id.rv_search_list);
    assertTrue(app.await(() -> all.getAdapter().getItemCount() == 3)); // doctors, products, posts
    assertEquals("医生", ((TextView) app.find("tv_item_category", 0)).getText().toString());

    app.click("tv_search_more", 0); // more doctors: the doctors' tab with the same keyword
    // Index 1 is the doctors' fragment, searched with the same keyword; it must find exactly one
    // doctor.
    RecyclerView doctors = search.getFragmentList().get(1).requireView().findViewById(R.id.rv_search_list);
    assertTrue(app.await(() -> doctors.getAdapter() != null && doctors.getAdapter().getItemCount() == 1));
    assertEquals("医生", ((TextView) app.find("tv_search_type", 0)).getText().toString());
    assertTrue(app.shows("tv_item_expert_note", "擅长: 失眠、脾胃调理"));
    app.click("ll_item_expert", 0);
    assertTrue(app.await(() -> app.shows("tv_doctor1_note", "[擅长疾病] : 失眠、脾胃调理"))); // as his page says
    showsDoctor("李医生");

    ARouter.getInstance().build("/app/Search1Activity").navigation(); // products by name (no screen links to it)
    app.settle();
    // Typing alone, with no button press, is expected to fill the product list with one match.
    app.type("et_search1_search", "保湿");
    assertTrue(app.await(() -> items("rv_search1_list2") == 1));
  }

  @Test
  public void aPagesLinkOpensTheNewsWhoseArticleShowsWithItsDoctor() {
    openHome();
    app.click("ll_homelist_articles", 0);
    // The bridge method is called straight from the test with a route path, and the app is
    // expected to open the news screen.
    new AndroidtoJs().path("{\"path\":\"/app/NewsActivity\"}"); // the page's link through the "android" bridge
    app.settle();
    assertTrue(app.top() instanceof NewsActivity);
    int articles = server.store.table("articles").size();
    // The list must show one item per articles row.
    assertTrue(app.await(() -> items("rv_inquiryorder_list") == articles)); // "关注": every article

    app.click("ll_item_tab1_item2", 0);
    assertTrue(app.top() instanceof WebActivity);
    TextView title = (TextView) app.find("tv_notice_web_title", 0);
    assertTrue(app.await(() -> title.getText().length() > 0));
    // The first item is expected to open article a1, whose title is read from the store.
    assertEquals(server.store.find("articles", "IUID", "a1").getString("the_title"), title.getText().toString());
    assertEquals("王医生", ((TextView) app.find("tv_article_doctor_name", 0)).getText().toString());
    // The ask button leads to the page of the article's doctor.
    app.click("tv_article_doctor_ask", 0);
    showsDoctor("王医生");
  }

  @Test
  public void theSkinShortcutTakesAPhotoWhoseResultAndRecordShow() throws Exception {
    // Logged in before launch, so the app starts as u1001 and the skin result is stored under that
    // user.
    logIn();
    app.launch();
    // Waits for the shortcut grid to bind before clicking into it.
    app.await(() -> items("rv_new_tab_tot_list") == server.store.table("home_btns").size());
    app.click("ll_newindextop", 4); // AI测肤, after the confirm dialog; without WeChat the app's own test
    View allow = app.findText("允许"); // in the confirm dialog
    assertTrue(allow != null);
    app.tap(allow);
    assertTrue(app.top() instanceof AiActivity);
    Activity ai = app.top();

    // Granted before the picker opens, so the app does not stop to request camera or storage
    // access.
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
        Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    app.click("tv_ai_camera", 0); // the photo picker
    File photo = File.createTempFile("face", ".png");
    // Any few bytes will do here: only the file's path is handed over, as the media's compressed
    // path.
    Files.write(photo.toPath(), new byte[] {10, 20, 30, 40, 50, 60, (byte) 200, (byte) 220});
    LocalMedia media = new LocalMedia();
    media.setCompressPath(photo.getPath());
    // If the AI screen is still on top, the picker was started for a result and its intent is
    // taken from that record. Otherwise the picker screen is on top, its own intent is used, and
    // back closes it.
    Intent picker = app.top() == ai ? shadowOf(ai).getNextStartedActivityForResult().intent : app.top().getIntent();
    if (app.top() != ai) app.back();
    // The picked media is delivered to the AI screen as an OK result, in the form the picker
    // library builds.
    shadowOf(ai).receiveResult(picker, Activity.RESULT_OK, PictureSelector.putIntentResult(new ArrayList<>(Collections.singletonList(media))));
    assertTrue(app.await(() -> app.top() instanceof TestDetailActivity));
    TextView score = (TextView) app.find("tv_testdetail_score", 0);
    assertTrue(app.await(() -> score.getText().length() > 0));
    JSONObject stored = server.store.where("face_ai", f -> f.getString("userid").equals("u1001")).get(0);
    // The shown score must equal the score the server stored in face_ai for u1001.
    assertEquals(stored.getString("score"), score.getText().toString());

    ARouter.getInstance().build("/app/TestRecordActivity").navigation(); // the records
    app.settle();
    assertTrue(app.await(() -> items("rv_recyclieview_list") == 2)); // today, and today's test
  }

  // Rules and error paths

  @Test
  public void searchingWithoutAKeywordAsksForOne() {
    openHome();
    app.click("linear_home_search", 0);
    app.click("tv_expert_search", 0);
    assertTrue(ShadowToast.shownToastCount() > 0); // 请输入搜索关键字
    assertTrue(app.find("ll_type", 0) != null); // the results stay hidden
  }

  @Test
  public void theServerRefusesUnknownArticlesAndSkinTestsOfOthersOrWithoutLogin() throws Exception {
    // An unknown article IUID answers code -1.
    assertEquals(-1, post("Article/findTheNewsByIUID", "IUID=none", "").getIntValue("code"));
    // No token (an empty header) answers -2.
    assertEquals(-2, post("user/getFaceAiIndex", "", "").getIntValue("code"));
    // Gives u1001 a token and adds a face_ai row owned by another user, d2001.
    synchronized (server.store) {
      server.store.user("u1001").put("token", "t-home-test");
      JSONObject other = new JSONObject();
      other.put("iuid", "fa-other");
      other.put("userid", "d2001");
      server.store.table("face_ai").add(other);
    }
    // u1001's token cannot read another user's result, so the answer is code -1.
    assertEquals(-1, post("user/getFaceAiResult", "IUID=fa-other", "t-home-test").getIntValue("code"));
  }

  private JSONObject post(String path, String form, String token) throws Exception {
    // Posts a URL-encoded form to the server path with the token header, which is empty when no
    // login is wanted.
    HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
    c.setDoOutput(true);
    c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
    c.setRequestProperty("token", token);
    c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
    // Refusals come back as codes in the JSON body; an HTTP error status would make getInputStream
    // throw and fail the test.
    return JSON.parseObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
  }
}
