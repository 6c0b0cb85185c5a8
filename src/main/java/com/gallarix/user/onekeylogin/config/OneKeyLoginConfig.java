/*
 * Sets up the custom phone-number authentication page of the gateway auth SDK on behalf of a login
 * activity. It installs a full-screen portrait layout whose buttons can leave the login flow,
 * start a WeChat authorization request, or route through ARouter between the password and SMS
 * login screens. A click listener copies the page's privacy checkbox state into isCheck, and the
 * WeChat button reads that flag before doing anything. The visible page style is then set through
 * AuthUIConfig, including a slogan built from the current carrier code and a login button width
 * derived from the display.
 */
package com.gallarix.user.onekeylogin.config;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ToastUtils;
import com.mobile.auth.gatewayauth.AuthRegisterXmlConfig;
import com.mobile.auth.gatewayauth.AuthUIConfig;
import com.mobile.auth.gatewayauth.AuthUIControlClickListener;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.mobile.auth.gatewayauth.ui.AbstractPnsViewDelegate;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.gallarix.user.R;
import com.gallarix.user.ui.activity.MessageLoginActivity;
import com.gallarix.user.ui.activity.PwLoginActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class OneKeyLoginConfig extends BaseUIConfig {
    /**
     * Replaced with a newly created API object on each accepted WeChat tap, so it holds only the
     * most recent one.
     */
    private IWXAPI mWxapi;
    /**
     * Mirrors the privacy checkbox on the auth page. It starts false, matching
     * setPrivacyState(false), so WeChat taps only show a toast until event 700003 reports the box
     * as ticked.
     */
    private boolean isCheck = false;

    public OneKeyLoginConfig(Activity activity, PhoneNumberAuthHelper phoneNumberAuthHelper) {
        super(activity, phoneNumberAuthHelper);

    }

    @Override
    public void configAuthPage() {

        //清理除预取号之外的所有配置属性
        mAuthHelper.removeAuthRegisterXmlConfig();
        // Both registration kinds are cleared before new ones are added, so a repeated call
        // replaces the earlier layout and views instead of stacking onto them.
        mAuthHelper.removeAuthRegisterViewConfig();
        // Android 8.0 上使用 BEHIND，其余版本使用传感器竖屏
        int screenOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            screenOrientation = ActivityInfo.SCREEN_ORIENTATION_BEHIND;
        }

        mAuthHelper.addAuthRegisterXmlConfig(new AuthRegisterXmlConfig.Builder()
                .setLayout(R.layout.one_key_custom_full_port, new AbstractPnsViewDelegate() {
                    @Override
                    public void onViewCreated(View view) {
                        // Back closes the SDK page and also finishes the host activity, which
                        // leaves the login screen entirely rather than returning to it.
                        findViewById(R.id.btn_back).setOnClickListener(v -> {
                            mAuthHelper.quitLoginPage();
                            mActivity.finish();
                        });

                        findViewById(R.id.tv_one_key_wx).setOnClickListener(v -> {
                            // Gated on the checkbox state captured by the click listener below, so
                            // the agreements must be accepted before a WeChat request is sent.
                            if (isCheck) {
                                mWxapi = WXAPIFactory.createWXAPI(mContext, "WX_APP_ID_PLACEHOLDER", true);
                                mWxapi.registerApp("WX_APP_ID_PLACEHOLDER");
                                if (!mWxapi.isWXAppInstalled()) {
                                    ToastUtils.showShort("您还未安装微信客户端！");
                                } else {

                                    final SendAuth.Req req = new SendAuth.Req();
                                    req.scope = "snsapi_userinfo";
                                    req.state = "wx_login";
                                    // The request is handed to the WeChat app, and its result does
                                    // not come back through this class. Only the auth page is
                                    // closed, and the host activity stays open.
                                    mWxapi.sendReq(req);
                                    mAuthHelper.quitLoginPage();
                                }
                            } else {
                                ToastUtils.showShort(R.string.custom_toast);
                            }
                        });
                        findViewById(R.id.one_key_pw_code).setOnClickListener(v -> {
                            mAuthHelper.quitLoginPage();//关闭授权页
                            // Acts only when the host is the SMS login screen. With any other
                            // host, the tap just closes the auth page. The host's extras and its
                            // mPath are forwarded under "path".
                            if (mActivity instanceof MessageLoginActivity) {
                                ARouter
                                        .getInstance()
                                        .build("/app/PwLoginActivity")
                                        .with(mActivity.getIntent().getExtras())
                                        .withString("path", ((MessageLoginActivity) mActivity).mPath)
                                        .navigation();
                                mActivity.finish();
                            }
                        });
                        findViewById(R.id.one_key_phone_code).setOnClickListener(v -> {
                            mAuthHelper.quitLoginPage();//关闭授权页
                            if (mActivity instanceof PwLoginActivity) {
                                // getIntent returns the host's own intent, so the "path" and
                                // isOneKey=false extras written here are included in the
                                // getExtras() bundle passed to the routed screen.
                                Intent intent = mActivity.getIntent();
                                intent.putExtra("path", ((PwLoginActivity) mActivity).mPath);
                                intent.putExtra("isOneKey", false);
                                ARouter
                                        .getInstance()
                                        .build("/app/MessageLoginActivity")
                                        .with(mActivity.getIntent().getExtras())
                                        .navigation();

                                mActivity.finish();
                            }
                        });
                    }
                }).build());

        mAuthHelper.setUIClickListener(new AuthUIControlClickListener() {
            @Override
            public void onClick(String s, Context context, String s1) {
                JSONObject jsonobj;
                try {
                    // An empty payload leaves jsonobj null, so the checkbox state is left
                    // unchanged. Malformed JSON falls back to an empty object, whose optBoolean
                    // yields false and clears isCheck.
                    if (!TextUtils.isEmpty(s1)) {
                        jsonobj = new JSONObject(s1);
                    } else {
                        jsonobj = null;
                    }
                } catch (JSONException e) {
                    jsonobj = new JSONObject();
                }
                // Only event 700003, the checkbox change, is handled. All other UI events are
                // ignored.
                if (s.equals("700003")) {
                    //checkbox状态监听  isChecked 是否勾选
                    if (jsonobj != null) {
                        // For example, the payload {"isChecked":true} sets isCheck to true and
                        // enables the WeChat button.
                        isCheck = jsonobj.optBoolean("isChecked");
                    }
                }
            }
        });

        String carrierName = mAuthHelper.getCurrentCarrierName();
        String sloganCarrier;
        // The three known carrier codes map to local display names. Any other value is used as
        // returned, and the slogan becomes that name followed by the service suffix.
        switch (carrierName) {
            case "CTCC"://电信
                sloganCarrier = "中国电信";
                break;
            case "CUCC"://联通
                sloganCarrier = "中国联通";
                break;
            case "CMCC"://移动
                sloganCarrier = "中国移动";
                break;
            default:
                sloganCarrier = mAuthHelper.getCurrentCarrierName();
                break;
        }


        // Button width follows the display in dp, e.g. a 1080-wide display at density 3 gives (1080 - 200) / 3 = 293.
        mAuthHelper.setAuthUIConfig(new AuthUIConfig.Builder()
                .setAppPrivacyOne("《隐私协议》", "https://api.app.example/index/gethtml?IUID=user_private")
                .setAppPrivacyTwo("《服务条款》", "https://api.app.example/index/gethtml?IUID=terms_service")
                .setAppPrivacyColor(Color.GRAY, Color.parseColor("#002E00"))
                .setNavHidden(true)
                .setLogoHidden(true)
                .setSwitchAccHidden(true)
                .setPrivacyState(false)
                .setCheckboxHidden(false)
                .setLightColor(true)
                .setSloganText(sloganCarrier + "提供认证服务")
                .setSloganOffsetY(235)
                .setStatusBarColor(Color.TRANSPARENT)
                .setStatusBarUIFlag(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
                .setWebNavTextSize(20)
                .setNumberSize(30)                //设置手机号文字大小
                .setNumberColor(Color.BLACK)      //设置手机号文字颜色
                .setNumFieldOffsetY(190)          //设置手机号相对于导航栏下边缘的偏移
                .setAuthPageActIn("dialog_enter_anim", "dialog_exit_anim")
                .setAuthPageActOut("dialog_enter_anim", "dialog_exit_anim")
                .setVendorPrivacyPrefix("《")
                .setVendorPrivacySuffix("》")
                .setPageBackgroundPath("page_background_color")
                .setLogoImgPath("mytel_app_launcher")
                .setLogBtnText("本机号码一键登录")
                .setLogBtnTextSize(20)
                .setLogBtnBackgroundPath("shape_primary_radius30")
                .setLogBtnOffsetY(290)
                .setLogBtnWidth((int) ((mActivity.getWindowManager().getDefaultDisplay().getWidth() - 200) / mActivity.getResources().getDisplayMetrics().density))
                .setLogBtnHeight(60)
                .setScreenOrientation(screenOrientation)
                .create());
    }


}
