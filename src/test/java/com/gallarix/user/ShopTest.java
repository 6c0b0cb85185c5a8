package com.gallarix.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSONObject;
import com.gallarix.server.ReplacementServer;
import com.gallarix.server.Store;
import com.gallarix.user.ui.activity.ProductActivity;
import com.gallarix.user.util.UserUtil;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

/** The shop (J39..J50) from the Shop tab, against the replacement server's store. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ShopTest {
  private final LaunchApp app = new LaunchApp();
  private ReplacementServer server;
  private Store store;

  @Before
  public void start() {
    server = LaunchApp.startServer();
    store = server.store;
    ARouter.openDebug(); // lets destroy() reset ARouter's static state after each test
  }

  @After
  public void reset() {
    UserUtil.INSTANCE.logout(); // SPUtils keeps its preferences from test to test
    ARouter.getInstance().destroy();
  }

  /** Logs the seeded user in the way the login screens leave it (LoginTest covers the screens). */
  private void login() {
    synchronized (store) {
      store.user("u1001").put("token", "shop-test");
    }
    UserUtil.INSTANCE.login();
    UserUtil.INSTANCE.saveToken("shop-test");
    UserUtil.INSTANCE.saveUserId("u1001");
  }

  /** Launches, agrees and opens the Shop tab. */
  private void openShop() {
    app.launch();
    app.click("tv_agree_deal", 0);
    app.click("ll_main_tab2", 0);
    assertTrue(app.await(() -> count("rv_tab2_productlist") > 0));
  }

  private int count(String listId) {
    View v = app.find(listId, 0);
    return v instanceof RecyclerView && ((RecyclerView) v).getAdapter() != null ? ((RecyclerView) v).getAdapter().getItemCount() : 0;
  }

  private String text(String id) {
    View v = app.find(id, 0);
    return v instanceof TextView ? ((TextView) v).getText().toString() : null;
  }

  private int rows(String table, String field, String value) {
    synchronized (store) {
      return store.where(table, r -> value.equals(r.getString(field))).size();
    }
  }

  @Test
  public void shopTabShowsTheStoreAndAProductGoesToCartAndFavourites() {
    login();
    openShop();
    assertEquals(3, count("rv_tab2_productlist"));
    assertEquals(2, count("rv_tab2_list1")); // recommended hospitals
    assertEquals(1, count("rv_for_starters")); // new-user offers

    app.click("ll_item_goodslist_project", 0);
    assertTrue(app.top() instanceof ProductActivity);
    assertTrue(app.await(() -> "玻尿酸保湿精华".equals(text("tv_product_name"))));
    assertEquals("嘉禾医疗美容医院", text("tv_product_hostpital_name"));

    app.click("ll_product_favorite", 0);
    assertTrue(app.await(() -> rows("favs", "id", "sp1") == 1));
    app.click("tv_product_addcart", 0);
    app.click("tv_sku_value", 1); // 50ml
    app.click("tv_sku_plus", 0);
    app.click("tv_sku_addcart", 0);
    assertTrue(app.await(() -> rows("carts", "productpoaid", "sp1b") == 1));
    synchronized (store) {
      JSONObject row = store.find("carts", "productpoaid", "sp1b");
      assertEquals(2, row.getIntValue("the_num"));
      store.table("carts").remove(row);
      store.table("favs").clear();
    }
  }
}
