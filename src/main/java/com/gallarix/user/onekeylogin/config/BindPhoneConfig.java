/*
 * Sets up the full-screen page for phone-number authentication when binding a phone, using
 * PhoneNumberAuthHelper. configAuthPage first clears earlier layout registrations, then registers
 * a custom layout with back and switch buttons, then resolves a carrier display name for the
 * slogan, and last applies the UI settings. The helper and activity come from BaseUIConfig, and
 * the helper must already be built before this runs.
 */
package com.gallarix.user.onekeylogin.config;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.view.View;

import com.mobile.auth.gatewayauth.AuthRegisterXmlConfig;
import com.mobile.auth.gatewayauth.AuthUIConfig;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.mobile.auth.gatewayauth.ui.AbstractPnsViewDelegate;
import com.gallarix.user.R;

/**
 * One page style built on BaseUIConfig. mActivity and mAuthHelper used below are inherited fields.
 */
public class BindPhoneConfig extends BaseUIConfig {

    /**
     * Only hands both arguments to the base class. Nothing is configured until configAuthPage is
     * called.
     */
    public BindPhoneConfig(Activity activity, PhoneNumberAuthHelper mAuthHelper) {
        super(activity, mAuthHelper);
    }

    @Override
    public void configAuthPage() {
//         移除之前设置的授权页样式
        mAuthHelper.removeAuthRegisterXmlConfig();
        mAuthHelper.removeAuthRegisterViewConfig();

        // Android 8.0 上不固定为竖屏
        int screenOrientation;
        // API level 26 is Android 8.0. SCREEN_ORIENTATION_BEHIND follows the orientation of the
        // activity beneath, while every other level locks to portrait.
        if (Build.VERSION.SDK_INT == 26) {
            screenOrientation = ActivityInfo.SCREEN_ORIENTATION_BEHIND;
        } else {
            screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        }

        // Registers a custom layout drawn over the authorization page. onViewCreated runs once its
        // views exist, so the click handlers are attached only at that point.
        mAuthHelper.addAuthRegisterXmlConfig(new AuthRegisterXmlConfig.Builder()
                .setLayout(R.layout.bind_phone_custom_full_port, new AbstractPnsViewDelegate() {
                    @Override
                    public void onViewCreated(View view) {
                        // Back closes the authorization page and also finishes the host activity.
                        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mAuthHelper.quitLoginPage();
                                mActivity.finish();
                            }
                        });
                        // Switch closes only the authorization page and leaves the host activity
                        // running.
                        findViewById(R.id.tv_switch).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mAuthHelper.quitLoginPage();
                            }
                        });
                    }
                })
                .build());

        // The initial value is replaced in every branch of the switch below.
        String carrier = "";
        // Switching on a String throws a NullPointerException if the helper returns null. Three
        // known carrier codes map to Chinese display names, so the slogan then reads the carrier
        // name followed by the service text.
        switch (mAuthHelper.getCurrentCarrierName()) {
            case "CMCC":
                carrier = "中国移动";
                break;
            case "CUCC":
                carrier = "中国联通";
                break;
            case "CTCC":
                carrier = "中国电信";
                break;
            default:
                // Any other carrier code is used unchanged. Note that this calls the getter a
                // second time.
                carrier = mAuthHelper.getCurrentCarrierName();
                break;
        }

        // The privacy checkbox is shown but starts unchecked. Nav bar, logo and switch-account
        // entry are hidden. The button width is the display width minus 200 pixels, converted to
        // dp, e.g. a 1080-wide display gives 880 pixels. The slogan is the carrier name followed
        // by the service text.
        mAuthHelper.setAuthUIConfig(new AuthUIConfig.Builder()
                .setAppPrivacyOne("《自定义隐私协议》", "https://privacy.example/user")
                .setAppPrivacyTwo("《百度》", "https://www.baidu.com")
                .setAppPrivacyColor(Color.GRAY, Color.parseColor("#002E00"))
                .setNavHidden(true)
                .setLogoHidden(true)
                .setSwitchAccHidden(true)
                .setPrivacyState(false)
                .setCheckboxHidden(false)
                .setLightColor(true)
                .setSloganText(carrier + "提供认证服务")
                .setSloganOffsetY(235)
                .setStatusBarColor(Color.TRANSPARENT)
                .setStatusBarUIFlag(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
                .setWebNavTextSize(20)
                .setNumberSize(30)
                .setNumberColor(Color.BLACK)
                .setNumFieldOffsetY(190)
                .setAuthPageActIn("dialog_enter_anim", "dialog_exit_anim")
                .setAuthPageActOut("dialog_enter_anim", "dialog_exit_anim")
                .setVendorPrivacyPrefix("《")
                .setVendorPrivacySuffix("》")
                .setPageBackgroundPath("page_background_color")
                .setLogoImgPath("mytel_app_launcher")
                .setLogBtnText("同意协议并绑定")
                .setLogBtnTextSize(20)
                .setLogBtnBackgroundPath("shape_green_radius30_one_key")
                .setLogBtnOffsetY(290)
                .setLogBtnWidth((int) ((mActivity.getWindowManager().getDefaultDisplay().getWidth() - 200)
                        / mActivity.getResources().getDisplayMetrics().density))
                .setLogBtnHeight(60)
                .setScreenOrientation(screenOrientation)
                .create());
    }
}
