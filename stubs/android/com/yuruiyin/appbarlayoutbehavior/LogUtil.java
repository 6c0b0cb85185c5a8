// Stand-in for appbarlayoutbehavior's (com.yuruiyin.appbarlayoutbehavior) LogUtil: logs through android.util.Log.
package com.yuruiyin.appbarlayoutbehavior;

import android.util.Log;

public class LogUtil {
    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
