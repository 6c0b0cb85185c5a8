package com.gallarix.user.dkplayer.comment;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

public class SoftKeyHideShow {

    /**
     * Opens the soft keyboard when it is hidden, closes it when it is shown.
     */
    public static void HideShowSoftKey(Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
