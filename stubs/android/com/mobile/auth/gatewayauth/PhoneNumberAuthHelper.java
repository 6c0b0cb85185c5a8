/*
 * Stand-in for the carrier one-tap login SDK's PhoneNumberAuthHelper. One-tap login needs a
 * carrier SIM and network, which this device has not: getLoginToken reports failure code
 * 600007 ("no SIM card") to the listener on the main thread, so the app falls back to its other
 * ways of logging in. The auth page is never shown.
 */
package com.mobile.auth.gatewayauth;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class PhoneNumberAuthHelper {
    private static PhoneNumberAuthHelper instance;
    private final PnsReporter reporter = new PnsReporter();
    private TokenResultListener listener;

    public static synchronized PhoneNumberAuthHelper getInstance(Context context, TokenResultListener listener) {
        if (instance == null) {
            instance = new PhoneNumberAuthHelper();
        }
        instance.listener = listener;
        return instance;
    }

    public PnsReporter getReporter() {
        return reporter;
    }

    public void setAuthSDKInfo(String secretInfo) {
    }

    public void setAuthListener(TokenResultListener listener) {
        this.listener = listener;
    }

    /** No SIM, so no carrier: "" names none. */
    public String getCurrentCarrierName() {
        return "";
    }

    public void getLoginToken(Context context, int timeout) {
        final String ret = failure("600007", "未检测到sim卡");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onTokenFailed(ret);
                }
            }
        });
    }

    public void quitLoginPage() {
    }

    public void removeAuthRegisterXmlConfig() {
    }

    public void removeAuthRegisterViewConfig() {
    }

    public void addAuthRegisterXmlConfig(AuthRegisterXmlConfig config) {
    }

    public void setAuthUIConfig(AuthUIConfig config) {
    }

    public void setUIClickListener(AuthUIControlClickListener listener) {
    }

    private static String failure(String code, String msg) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("code", code);
            obj.put("msg", msg);
        } catch (JSONException e) {
            // put with a String key and value does not throw
        }
        return obj.toString();
    }
}
