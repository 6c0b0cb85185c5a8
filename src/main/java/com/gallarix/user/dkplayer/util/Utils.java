package com.gallarix.user.dkplayer.util;

import android.view.View;
import android.view.ViewGroup;

public class Utils {

    /**
     * Takes the view out of its parent, so it can be added to another one (the player moves between pages).
     */
    public static void removeViewFormParent(View v) {
        if (v == null) return;
        if (v.getParent() instanceof ViewGroup) {
            ((ViewGroup) v.getParent()).removeView(v);
        }
    }
}
