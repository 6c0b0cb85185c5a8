/*
 * Stand-in for RongCloud IMKit's RongIM: the IM service cannot be reached here, so init sets
 * nothing up and connects nothing.
 */
package io.rong.imkit;

import android.content.Context;

public class RongIM {

    /** Nothing is set up: no RongCloud server is reachable, so later connects report an error. */
    public static void init(Context context, String appKey) {
    }
}
