/*
 * Converts between dp and pixels using the display density, and reads the default display's pixel
 * width and height.
 */
package com.gallarix.user.onekeylogin.config;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

public class AppUtils {

    /**
     * Adding 0.5 before the int cast rounds positive results to the nearest whole number. For
     * example, 10 dp at density 2.75 gives 27.5 + 0.5 = 28. Any exception, such as a null context,
     * falls back to the dp value truncated and unscaled.
     */
    public static int dp2px(Context context, float dpValue) {
        try {
            final float scale = context.getResources().getDisplayMetrics().density;
            return (int) (dpValue * scale + 0.5f);
        } catch (Exception e) {
            return (int) dpValue;
        }

    }


    /**
     * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
     */
    public static int px2dp(Context context, float pxValue) {
        try {
            final float scale = context.getResources().getDisplayMetrics().density;
            // Same rounding in the other direction: 28 px at density 2.75 gives 10.18 + 0.5, which
            // casts to 10.
            return (int) (pxValue / scale + 0.5f);
        } catch (Exception e) {
            return (int) pxValue;
        }

    }

    /**
     * 获取手机宽度
     *
     * @param context
     * @return
     */
    public static int getPhoneWidthPixels(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics ds = new DisplayMetrics();
        // With no window manager the metrics are never filled in, so the method returns 0.
        // getPhoneHeightPixels behaves the same.
        if (null != windowManager) {
            Display display = windowManager.getDefaultDisplay();
            display.getMetrics(ds);
        }
        return ds.widthPixels;
    }

    /**
     * 获取手机高度
     */
    public static int getPhoneHeightPixels(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics ds = new DisplayMetrics();
        if (null != windowManager) {
            Display display = windowManager.getDefaultDisplay();
            display.getMetrics(ds);
        }
        return ds.heightPixels;
    }
}
