/*
 * Stand-in for the RongCloud RTC demo's SessionManager: a small key-value store of the call
 * settings, kept in SharedPreferences. initContext must run before getInstance.
 */
package cn.rongcloud.rtc.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SessionManager {
    private static SessionManager instance;
    private final SharedPreferences sp;

    private SessionManager(Context context) {
        sp = context.getSharedPreferences("rtc_session", Context.MODE_PRIVATE);
    }

    public static synchronized void initContext(Context context) {
        if (instance == null) {
            instance = new SessionManager(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
    }

    public static SessionManager getInstance() {
        return instance;
    }

    public void put(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    public String getString(String key) {
        return getString(key, "");
    }

    public String getString(String key, String defValue) {
        return sp.getString(key, defValue);
    }

    public boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return sp.getBoolean(key, defValue);
    }

    public int getInt(String key, int defValue) {
        return sp.getInt(key, defValue);
    }

    public float getFloat(String key, float defValue) {
        return sp.getFloat(key, defValue);
    }

    /** Whether the small (tiny) video stream is on; on unless saved otherwise. */
    public boolean getIsSupportTiny(String key) {
        return getBoolean(key, true);
    }
}
