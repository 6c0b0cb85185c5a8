/*
 * Stand-in for the RongCloud RTC demo's LoadDialog: a plain progress dialog shown while a room
 * is being joined, and closed again.
 */
package cn.rongcloud.rtc;

import android.app.ProgressDialog;
import android.content.Context;

public class LoadDialog {
    private static ProgressDialog dialog;

    public static void show(Context context) {
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        dialog = new ProgressDialog(context);
        dialog.setCancelable(false);
        dialog.show();
    }

    public static void dismiss(Context context) {
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog = null;
        }
    }
}
