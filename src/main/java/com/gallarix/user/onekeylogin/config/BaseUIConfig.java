/*
 * The constructor keeps the activity, its application context and the auth helper in public fields
 * that subclasses use. The static init picks the subclass by type constant. Callers then call
 * configAuthPage on the result, after checking that it is non-null.
 */
package com.gallarix.user.onekeylogin.config;

import android.app.Activity;
import android.content.Context;

import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;

/**
 * 一键登录授权页配置的基类：子类在 configAuthPage 里设置授权页的布局和样式。
 */
public abstract class BaseUIConfig {
    /** 一键登录（MessageLoginActivity） */
    public static final int TYPE_ONE_KEY_LOGIN = 6;
    /** 绑定手机号（BindingActivity） */
    public static final int TYPE_BIND_PHONE = 7;

    public Activity mActivity;
    public Context mContext;
    public PhoneNumberAuthHelper mAuthHelper;

    public BaseUIConfig(Activity activity, PhoneNumberAuthHelper authHelper) {
        mActivity = activity;
        // getApplicationContext is called on the activity here, so a null activity fails in the
        // constructor with a NullPointerException.
        mContext = activity.getApplicationContext();
        mAuthHelper = authHelper;
    }

    /**
     * 按类型取授权页配置；未知类型返回 null。
     */
    public static BaseUIConfig init(int type, Activity activity, PhoneNumberAuthHelper authHelper) {
        switch (type) {
            case TYPE_ONE_KEY_LOGIN:
                return new OneKeyLoginConfig(activity, authHelper);
            case TYPE_BIND_PHONE:
                return new BindPhoneConfig(activity, authHelper);
            default:
                return null;
        }
    }

    /**
     * 配置授权页
     */
    public abstract void configAuthPage();
}
