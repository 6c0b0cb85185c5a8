/*
 * Bridge methods that page JavaScript calls through a WebView, each acting on the topmost
 * activity. They close it, share a link to WeChat, open a chat screen, open the login screen, or
 * route to any ARouter path. Most receive a JSON string from the page and parse it with fastjson
 * before acting.
 */
package com.gallarix.user.util.webUtil;

import android.app.Activity;
import android.graphics.Bitmap;
import android.webkit.JavascriptInterface;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.BusUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.gallarix.user.MyApp;
import com.gallarix.user.arouter.LoginNavigationCallback;
import com.gallarix.user.model.ShareInfoBean;
import com.gallarix.user.model.WebPathBean;
import com.gallarix.user.model.WebPathInfo;
import com.gallarix.user.ui.activity.IMActivity;
import com.gallarix.user.util.BitmapUtil;
import com.gallarix.user.util.WxShareUtils;

public class AndroidtoJs {

    @JavascriptInterface
    public void goback(String msg) {
        // msg is ignored, and whichever activity is on top is finished.
        ActivityUtils.getTopActivity().finish();
    }

    @JavascriptInterface
    public void share(String msg) {
        // Missing url, title or note become empty strings. note is passed in the thumbUrl slot,
        // and img is loaded into a Bitmap only when it is non-empty.
        ShareInfoBean shareInfoBean = JSON.parseObject(msg, ShareInfoBean.class);
        if (shareInfoBean != null) {
            Bitmap bmp = null;
            if (shareInfoBean.getImg() != null && !shareInfoBean.getImg().isEmpty()) {
                bmp = BitmapUtil.getBitmap(shareInfoBean.getImg());
            }
            String url = "";
            String title = "";
            String thumbUrl = "";
            if (shareInfoBean.getUrl() != null) {
                url = shareInfoBean.getUrl();
            }
            if (shareInfoBean.getTitle() != null) {
                title = shareInfoBean.getTitle();
            }
            if (shareInfoBean.getNote() != null) {
                thumbUrl = shareInfoBean.getNote();
            }
            WxShareUtils.shareWeb(MyApp.Companion.getInstance(), "YOUR_WX_APP_ID", url, title, thumbUrl, bmp);
        }
    }

    @JavascriptInterface
    public void tiao(String msg) {
        if (msg != null && !msg.isEmpty()) {
            JSONObject jsonObject = JSON.parseObject(msg);
            if (jsonObject != null) {
                // Only code 1 leads to navigation. Any other code just shows the page's msg as a
                // toast when one is present.
                if (jsonObject.getInteger("code") == 1) {
                    // For type activity with data, the data string is posted on the sendMsg bus
                    // tag. If no IMActivity is in the stack, one is opened with the session_id
                    // parsed from data; otherwise RESULT_OK is set on the top activity. The top
                    // activity is finished in both cases.
                    if (jsonObject.getString("type").equals("activity") && jsonObject.getString("data") != null) {
                        String data = jsonObject.getString("data");
                        BusUtils.post("sendMsg", data);
                        if (!ActivityUtils.isActivityExistsInStack(IMActivity.class)) {
                            ARouter.getInstance().build("/app/IMActivity").withString("session_id", JSON.parseObject(jsonObject.getString("data")).getString("session_id")).navigation();
                        } else {
                            ActivityUtils.getTopActivity().setResult(Activity.RESULT_OK);
                        }
                        ActivityUtils.getTopActivity().finish();
                    }
                } else {
                    if (jsonObject.getString("msg") != null) {
                        ToastUtils.showShort(jsonObject.getString("msg"));
                    }
                }
            }
        }
    }

    @JavascriptInterface
    public void login() {
        ARouter.getInstance().build("/app/MessageLoginActivity").withBoolean("isWeb", true).navigation();
    }

    @JavascriptInterface
    public void path(String msg) {
        WebPathBean webPathBean = JSON.parseObject(msg, WebPathBean.class);
        if (webPathBean != null) {
            // With exactly one parameter, it is passed as a single string extra, and with none the
            // route is opened without extras. With two or more, nothing is navigated. Both routes
            // use LoginNavigationCallback against the top activity.
            if (webPathBean.getParam() != null && webPathBean.getParam().size() > 0) {
                if (webPathBean.getParam().size() == 1) {
                    ARouter.getInstance().build(webPathBean.getPath()).withString(((WebPathInfo) webPathBean.getParam().get(0)).getKey(), ((WebPathInfo) webPathBean.getParam().get(0)).getValue()).navigation(ActivityUtils.getTopActivity(), new LoginNavigationCallback());
                }
            } else {
                ARouter.getInstance().build(webPathBean.getPath()).navigation(ActivityUtils.getTopActivity(), new LoginNavigationCallback());
            }
        }

    }
}
