package com.gallarix.user;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.Process;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;
import com.alibaba.fastjson.JSONObject;
import com.gallarix.server.ReplacementServer;
import com.gallarix.server.Store;
import com.gallarix.user.util.UserUtil;
import com.gallarix.user.view.WheelView;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowProcess;

/**
 * Starts the app as a person would: the replacement backend (stubs/server) on 127.0.0.1, then the manifest's
 * LAUNCHER activity under Robolectric; writes target/screenshots/screen.png and prints the visible views, then
 * reads commands, one a line, from stdin (or -Dcommands="click tv_agree_deal;shot a.png"):
 * click ID [N] | tap TEXT | type ID TEXT | enter ID | photo ID [N] FILE | back | open PATH [KEY VALUE] | shot [FILE]
 * | tree | quit.
 * Robolectric can only be hosted by a JUnit runner, so main() runs this one method with JUnitCore.
 * Tests drive the app through the same class.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LaunchApp {
  public static void main(String[] args) {
    Result result = new JUnitCore().run(Request.method(LaunchApp.class, "run"));
    for (Failure f : result.getFailures()) System.err.println(f.getTrace());
    System.exit(result.wasSuccessful() ? 0 : 1);
  }

  public final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
  private final Map<Activity, Integer> requestCodes = new HashMap<>();

  private static ReplacementServer server;

  /**
   * Starts the server once and points the app's base URL at it (the setting ApiServices reads; the app reads it
   * once, so every test shares this server).
   */
  public static synchronized ReplacementServer startServer() {
    if (server == null) {
      server = ReplacementServer.start();
      System.setProperty("gallarix.baseUrl", server.baseUrl());
    }
    return server;
  }

  @Test
  public void run() throws Exception {
    startServer();
    launch();
    show();
    String scripted = System.getProperty("commands", "");
    BufferedReader in = !scripted.isEmpty() ? new BufferedReader(new StringReader(scripted.replace(';', '\n')))
        : new BufferedReader(new InputStreamReader(System.in));
    if (scripted.isEmpty()) System.out.println("commands: click ID [N] | tap TEXT | type ID TEXT | enter ID | photo ID [N] FILE | back | open PATH [KEY VALUE] | shot [FILE] | tree | quit");
    for (String line; !stack.isEmpty() && (line = in.readLine()) != null; ) {
      String[] cmd = line.trim().split("\\s+", 3);
      switch (cmd[0]) {
        case "click":
          if (click(cmd[1], cmd.length > 2 ? Integer.parseInt(cmd[2]) : 0)) show();
          break;
        case "tap": // the view showing that text, or a link of that text
          if (tap(line.trim().substring(3).trim())) show();
          else System.out.println("no view shows " + line.trim().substring(3).trim());
          break;
        case "type": type(cmd[1], cmd.length > 2 ? cmd[2] : ""); break;
        case "enter": { // the keyboard's action key on a text field (search, send, done)
          View v = find(cmd[1], 0);
          if (!(v instanceof TextView)) { System.out.println("no text field " + cmd[1]); break; }
          int action = ((TextView) v).getImeOptions() & android.view.inputmethod.EditorInfo.IME_MASK_ACTION;
          ((TextView) v).onEditorAction(action != 0 ? action : android.view.inputmethod.EditorInfo.IME_ACTION_DONE);
          settle();
          show();
          break;
        }
        case "photo": { // tap the view, answer the photo picker with a file of this machine
          String[] rest = cmd.length > 2 ? cmd[2].split("\\s+", 2) : new String[0];
          boolean nth = rest.length == 2 && rest[0].matches("\\d+");
          View v = rest.length == 0 ? null : find(cmd[1], nth ? Integer.parseInt(rest[0]) : 0);
          String file = nth ? rest[1] : cmd.length > 2 ? cmd[2] : "";
          if (v == null) { System.out.println("no view " + cmd[1] + " (photo ID [N] FILE)"); break; }
          if (!new File(file).isFile()) { System.out.println("no file " + file); break; }
          try {
            pickPhoto(v, file);
            show();
          } catch (AssertionError e) {
            System.out.println(e.getMessage());
          }
          break;
        }
        case "back": back(); show(); break;
        case "open": { // a screen by its ARouter path, with one text extra or none
          String[] extra = cmd.length > 2 ? cmd[2].split("\\s+", 2) : new String[0];
          com.alibaba.android.arouter.facade.Postcard card = com.alibaba.android.arouter.launcher.ARouter.getInstance().build(cmd[1]);
          (extra.length == 2 ? card.withString(extra[0], extra[1]) : card).navigation();
          settle();
          show();
          break;
        }
        case "shot": capture(new File(cmd.length > 1 ? cmd[1] : "target/screenshots/screen.png")); break;
        case "tree": for (View r : roots()) dump(r, ""); break;
        case "quit": case "exit": return;
        case "": break;
        default: System.out.println("? " + line);
      }
      for (String t : newToasts()) System.out.println("toast \"" + t + "\"");
    }
  }

  /** A user of the test's own (password 123456), logged in as the login screens leave one. */
  public JSONObject logIn(String phone) {
    JSONObject user = new JSONObject(true);
    Store store = startServer().store;
    synchronized (store) {
      user.put("iuid", store.newId("u"));
      user.put("phone", phone);
      user.put("password_sha256", Store.sha256("123456"));
      user.put("name", "用户" + phone.substring(7));
      user.put("the_img", "");
      user.put("doctor_flag", 0);
      user.put("token", "t" + phone);
      store.table("users").add(user);
    }
    UserUtil.INSTANCE.login();
    UserUtil.INSTANCE.saveUserId(user.getString("iuid"));
    UserUtil.INSTANCE.saveToken("t" + phone);
    return user;
  }

  /** Whether any view of this id on the top screen is a text holding this text. */
  public boolean shows(String id, String text) {
    for (int i = 0; ; i++) {
      View v = find(id, i);
      if (v == null) return false;
      if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) return true;
    }
  }

  /** Adds a favourite (type 商品, 话题, 视频, 笔记, 用户, …) of that user, as the favourite buttons store one; returns it. */
  public JSONObject favourite(JSONObject user, String type, String id, String name) {
    Store store = startServer().store;
    JSONObject fav = new JSONObject(true);
    synchronized (store) {
      fav.put("IUID", store.newId("fav"));
      fav.put("userid", user.getString("iuid"));
      fav.put("type", type);
      fav.put("id", id);
      fav.put("name", name);
      fav.put("the_img", "");
      fav.put("create_time", Store.now());
      store.table("favs").add(fav);
    }
    return fav;
  }

  /** Opens the favourites' tab of one type (商品, 话题, 视频, 日记) once the tabs are there. */
  public void favouritesTab(int tab) {
    if (!await(() -> ((com.flyco.tablayout.SlidingTabLayout) find("stl_orderes_tab", 0)).getTabCount() > tab)) {
      throw new AssertionError("no favourites tab " + tab);
    }
    ((com.flyco.tablayout.SlidingTabLayout) find("stl_orderes_tab", 0)).setCurrentTab(tab);
    settle();
  }

  /** The list row holding the first view with that id (rows take the clicks). */
  public View row(String id) {
    View v = find(id, 0);
    while (!(v.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) v = (View) v.getParent();
    return v;
  }

  public void clickRow(String id) {
    row(id).performClick();
    settle();
  }

  /** Taps the view that opens PictureSelector and answers it with a picture on this machine. */
  public void pickPhoto(View add) {
    pickPhoto(add, "src/main/res/drawable-xhdpi/ic_launcher.png");
  }

  public void pickPhoto(View add, String file) {
    Activity screen = top();
    shadowOf(screen.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE,
        android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.CAMERA);
    ClickableSpan link = link(add, null); // a text's link (e.g. 点击这里) is what a finger on it presses
    if (link != null) { link.onClick(add); settle(); } else tap(add);
    if (top() == screen) throw new AssertionError("the gallery did not open");
    Intent picker = top().getIntent();
    top().finish();
    settle();
    com.luck.picture.lib.entity.LocalMedia media = new com.luck.picture.lib.entity.LocalMedia();
    String png = new File(file).getAbsolutePath();
    media.setPath(png);
    media.setCompressPath(png);
    shadowOf(screen).receiveResult(picker, Activity.RESULT_OK,
        com.luck.picture.lib.PictureSelector.putIntentResult(new ArrayList<>(java.util.Collections.singletonList(media))));
    settle();
  }

  /** Whether the view, or one inside it, shows a picture loaded into it (a bitmap, e.g. a photo that Glide fetched). */
  public static boolean showsPicture(View v) {
    if (v instanceof android.widget.ImageView && ((android.widget.ImageView) v).getDrawable() instanceof android.graphics.drawable.BitmapDrawable) return true;
    if (v instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (showsPicture(((ViewGroup) v).getChildAt(i))) return true;
    }
    return false;
  }

  /** Launches the manifest's LAUNCHER activity. */
  public Activity launch() {
    // The device's media player is Robolectric's: it plays any source it is given as a 15-second video.
    ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(15_000, 0));
    Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        .setPackage(RuntimeEnvironment.getApplication().getPackageName());
    String name = RuntimeEnvironment.getApplication().getPackageManager()
        .queryIntentActivities(main, 0).get(0).activityInfo.name;
    start(main.setClassName(RuntimeEnvironment.getApplication(), name));
    settle();
    return top();
  }

  public Activity top() {
    return stack.isEmpty() ? null : stack.peek().get();
  }

  /** Clicks the Nth view with that id (list rows share ids): in a popup, else an open dialog, else the screen. */
  public boolean click(String id, int n) {
    View v = find(id, n);
    if (v == null) { System.out.println("no view " + id + (n > 0 ? " #" + n : "")); return false; }
    tap(v);
    return true;
  }

  /**
   * Taps a view as a finger does: the nearest clickable view that holds it takes the click, or, in a row of a list
   * (an AdapterView) that nothing in the row takes, the list's item click; a wheel's row is dragged to the middle
   * and let go, where the wheel selects it.
   */
  public void tap(View v) {
    View row = v;
    while (!v.isClickable() && !v.hasOnClickListeners() && v.getParent() instanceof View) {
      if (v.getParent() instanceof WheelView) {
        WheelView wheel = (WheelView) v.getParent();
        wheel.scrollTo(0, row.getTop() - (wheel.getHeight() - row.getHeight()) / 2);
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        settle();
        return;
      }
      if (v.getParent() instanceof android.widget.AdapterView) {
        android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) v.getParent();
        int position = list.getPositionForView(v);
        list.performItemClick(v, position, list.getItemIdAtPosition(position));
        settle();
        return;
      }
      v = (View) v.getParent();
    }
    v.performClick();
    settle();
  }

  /**
   * Taps the view that shows this text or else, as a finger on it does, a link (a ClickableSpan of a text that takes
   * touches on its links) whose text it is; false if there is none.
   */
  public boolean tap(String text) {
    View v = findText(text);
    if (v != null) { tap(v); return true; }
    for (View root : roots()) {
      List<View> found = new ArrayList<>();
      collect(root, x -> link(x, text) != null, found);
      if (!found.isEmpty()) { link(found.get(0), text).onClick(found.get(0)); settle(); return true; }
    }
    return false;
  }

  /** The link of that text (any, for null) in a text that takes touches on its links. */
  private static ClickableSpan link(View v, String text) {
    if (!(v instanceof TextView) || !(((TextView) v).getMovementMethod() instanceof LinkMovementMethod)) return null;
    if (!(((TextView) v).getText() instanceof Spanned)) return null;
    Spanned s = (Spanned) ((TextView) v).getText();
    for (ClickableSpan c : s.getSpans(0, s.length(), ClickableSpan.class)) {
      if (text == null || text.contentEquals(s.subSequence(s.getSpanStart(c), s.getSpanEnd(c)))) return c;
    }
    return null;
  }

  /** The first visible view (popup, dialog, then screen) whose text is that text. */
  public View findText(String text) {
    for (View root : roots()) {
      List<View> found = new ArrayList<>();
      collect(root, v -> v instanceof TextView && text.contentEquals(((TextView) v).getText().toString().trim()), found);
      if (!found.isEmpty()) return found.get(0);
    }
    return null;
  }

  private int toastsSeen;

  /** The texts of the toasts shown since the last call (ToastUtils shows its text in the toast's own view). */
  public List<String> newToasts() {
    List<Toast> shown = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
    List<String> texts = new ArrayList<>();
    for (; toastsSeen < shown.size(); toastsSeen++) {
      View v = shown.get(toastsSeen).getView();
      List<View> found = new ArrayList<>();
      if (v != null) collect(v, x -> x.getId() == android.R.id.message, found);
      if (!found.isEmpty()) texts.add(((TextView) found.get(0)).getText().toString());
      else if (toastsSeen == shown.size() - 1) texts.add(ShadowToast.getTextOfLatestToast());
    }
    return texts;
  }

  /** Types into the text field with that id. */
  public void type(String id, String text) {
    View v = find(id, 0);
    if (v instanceof EditText) { ((EditText) v).setText(text); settle(); }
    else System.out.println("no text field " + id);
  }

  public View find(String id, int n) {
    Activity top = top();
    int res = top.getResources().getIdentifier(id, "id", top.getPackageName());
    if (res == 0) res = top.getResources().getIdentifier(id, "id", "android"); // e.g. a dialog's button1
    if (res == 0) return null;
    int wanted = res;
    for (View root : roots()) {
      List<View> found = new ArrayList<>();
      collect(root, x -> x.getId() == wanted, found);
      if (found.size() > n) return found.get(n);
    }
    return null;
  }

  public void back() {
    Dialog open = null;
    for (Dialog d : ShadowDialog.getShownDialogs()) if (d.isShowing() && activityOf(d.getContext()) == top()) open = d;
    if (open != null) open.onBackPressed(); else top().onBackPressed();
    settle();
  }

  /**
   * Lets the main looper (its clock moving 100 ms a step) and the background work (network, coroutines, sockets)
   * settle, and follows started and finished screens.
   */
  public void settle() {
    for (int i = 0; i < 40; i++) {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
      if (ShadowProcess.wasKilled(Process.myPid())) { stack.clear(); return; } // the app ended itself
      Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
      if (next != null && next.getComponent() == null) { System.out.println("not followed (outside the app): " + next); continue; }
      if (next != null) {
        Integer code = requestCodeOf(next);
        start(next);
        if (code != null) requestCodes.put(top(), code);
        i = 0;
        continue;
      }
      while (!stack.isEmpty() && top().isFinishing()) {
        Activity done = top();
        Integer code = requestCodes.remove(done);
        stack.pop().pause().stop().destroy();
        if (stack.isEmpty()) break;
        stack.peek().restart();
        if (code != null) shadowOf(top()).callOnActivityResult(code, shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
        stack.peek().resume();
      }
      if (stack.isEmpty()) return;
      try { Thread.sleep(50); } catch (InterruptedException e) { return; }
    }
  }

  /** Settles until the condition holds (the server's answers may take a while on a slow machine), 30 s at most. */
  public boolean await(BooleanSupplier condition) {
    long end = System.currentTimeMillis() + 30_000;
    while (!condition.getAsBoolean()) {
      if (System.currentTimeMillis() > end || stack.isEmpty()) return false;
      settle();
    }
    return true;
  }

  /** The request code when the screen on top started this intent for a result (it then gets the result back). */
  private Integer requestCodeOf(Intent intent) {
    if (stack.isEmpty()) return null;
    for (ShadowActivity.IntentForResult r; (r = shadowOf(top()).getNextStartedActivityForResult()) != null; ) {
      if (r.intent.filterEquals(intent)) return r.requestCode >= 0 ? r.requestCode : null;
    }
    return null;
  }

  private void start(Intent intent) {
    try {
      Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
      if (!stack.isEmpty()) stack.peek().pause().stop();
      stack.push(Robolectric.buildActivity(cls, intent).setup());
      System.out.println("started " + cls.getName());
    } catch (ClassNotFoundException e) {
      throw new IllegalStateException(e);
    }
  }

  /** The top screen's open popup and dialogs, and the screen itself, topmost first. */
  public List<View> roots() {
    List<View> roots = new ArrayList<>();
    PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    if (p != null && p.isShowing() && activityOf(p.getContentView().getContext()) == top()) {
      roots.add(p.getContentView().getRootView());
    }
    List<Dialog> shown = ShadowDialog.getShownDialogs();
    for (int i = shown.size() - 1; i >= 0; i--) {
      Dialog d = shown.get(i);
      if (d.isShowing() && activityOf(d.getContext()) == top()) roots.add(d.getWindow().getDecorView());
    }
    if (!stack.isEmpty()) roots.add(top().getWindow().getDecorView());
    return roots;
  }

  private void show() throws IOException {
    if (stack.isEmpty()) { System.out.println("the app has ended"); return; }
    capture(new File("target/screenshots/screen.png"));
    List<View> roots = roots();
    for (int i = roots.size() - 1; i >= 0; i--) dump(roots.get(i), "");
  }

  /** Draws the screen and, over it, the open dialog or popup, and writes a PNG. */
  public void capture(File out) throws IOException {
    View screen = top().getWindow().getDecorView();
    Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(bitmap);
    List<View> roots = roots();
    for (int i = roots.size() - 1; i >= 0; i--) {
      View r = roots.get(i);
      canvas.save();
      if (r != screen) {
        if (i == 0) canvas.drawColor(0x66000000);
        canvas.translate((screen.getWidth() - r.getWidth()) / 2f, (screen.getHeight() - r.getHeight()) / 2f);
      }
      r.draw(canvas);
      canvas.restore();
    }
    out.getAbsoluteFile().getParentFile().mkdirs();
    try (FileOutputStream os = new FileOutputStream(out)) {
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
    }
    System.out.println("screenshot -> " + out.getPath());
  }

  private static Context activityOf(Context c) {
    while (c instanceof ContextWrapper && !(c instanceof Activity)) c = ((ContextWrapper) c).getBaseContext();
    return c;
  }

  /** The visible views under v (v too) that are wanted, in the order the tree shows them. */
  private static void collect(View v, java.util.function.Predicate<View> wanted, List<View> found) {
    if (v.getVisibility() != View.VISIBLE) return;
    if (wanted.test(v)) found.add(v);
    if (v instanceof ViewGroup) {
      ViewGroup g = (ViewGroup) v;
      for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), wanted, found);
    }
  }

  /** The URL a WebView was given and, if the replacement server answers it, the page's text (Robolectric draws none). */
  public static String page(WebView w) {
    String url = shadowOf(w).getLastLoadedUrl();
    if (url == null || server == null || !url.startsWith(server.baseUrl())) return url == null ? "" : url;
    try (java.io.InputStream in = new java.net.URL(url).openStream()) {
      String html = new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
      return url + " \"" + html.replaceAll("(?s)<head.*?</head>|<[^>]*>", " ").replaceAll("\\s+", " ").trim() + "\"";
    } catch (IOException e) {
      return url + " (" + e.getMessage() + ")";
    }
  }

  private static void dump(View v, String indent) {
    if (v.getVisibility() != View.VISIBLE) return;
    String id = "";
    if (v.getId() > 0) {
      try { id = " #" + v.getResources().getResourceEntryName(v.getId()); } catch (RuntimeException e) { id = ""; }
    }
    String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : v instanceof WebView ? " " + page((WebView) v) : "";
    System.out.println(indent + v.getClass().getSimpleName() + id + text);
    if (v instanceof ViewGroup) {
      ViewGroup g = (ViewGroup) v;
      for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), indent + "  ");
    }
  }
}
