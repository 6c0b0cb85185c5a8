/*
 * Watches the decor view's global layouts, with the listener registered in the constructor, and
 * compares the height of the window's visible frame with the height seen last.
 */
package com.gallarix.user.dkplayer.comment;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;

/**
 * Tells when the soft keyboard opens or closes over the activity: the visible height of its window shrinks
 * (keyBoardShow) or grows back (keyBoardHide) by more than 200 px, the keyboard's height.
 */
public class SoftKeyBoardListener {
    private int rootViewVisibleHeight;
    private OnSoftKeyBoardChangeListener onSoftKeyBoardChangeListener;

    public interface OnSoftKeyBoardChangeListener {
        void keyBoardShow(int height);

        void keyBoardHide(int height);
    }

    public SoftKeyBoardListener(Activity activity) {
        View rootView = activity.getWindow().getDecorView();
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            Rect r = new Rect();
            rootView.getWindowVisibleDisplayFrame(r);
            int visibleHeight = r.height();
            // The first layout only records a baseline, so no callback fires before a second
            // layout.
            if (rootViewVisibleHeight == 0) {
                rootViewVisibleHeight = visibleHeight;
                return;
            }
            if (rootViewVisibleHeight == visibleHeight) return;
            // With no listener set, changes are skipped, but the baseline still follows them.
            if (onSoftKeyBoardChangeListener != null) {
                // Example: 1920 visible before and 1100 now gives keyBoardShow(820); a change of
                // 200 or less, such as 1920 to 1800, fires nothing but still becomes the new
                // baseline.
                if (rootViewVisibleHeight - visibleHeight > 200) {
                    onSoftKeyBoardChangeListener.keyBoardShow(rootViewVisibleHeight - visibleHeight);
                } else if (visibleHeight - rootViewVisibleHeight > 200) {
                    onSoftKeyBoardChangeListener.keyBoardHide(visibleHeight - rootViewVisibleHeight);
                }
            }
            rootViewVisibleHeight = visibleHeight;
        });
    }

    public void setListener(OnSoftKeyBoardChangeListener onSoftKeyBoardChangeListener) {
        this.onSoftKeyBoardChangeListener = onSoftKeyBoardChangeListener;
    }
}
