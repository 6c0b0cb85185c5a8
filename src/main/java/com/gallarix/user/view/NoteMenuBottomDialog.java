/*
 * Shows a note action menu as a dialog pinned to the bottom of the screen, with cancel, share,
 * edit and delete controls, and passes each tap to one registered listener. The constructor
 * inflates the layout, sets this object as the click handler for all four controls, and stretches
 * the dialog window to screen width with a transparent background. show() applies the same window
 * settings again before showing. Until setNoteMenuListener is called, taps do nothing.
 * setIsReadOnly trims the menu to share and cancel.
 */
package com.gallarix.user.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ScreenUtils;
import com.gallarix.user.R;

public class NoteMenuBottomDialog implements View.OnClickListener {
    private Dialog mDialog;
    private View mView;
    private ImageView mCancel;
    private TextView mShare;
    private TextView mEdit;
    private TextView mDelete;
    /**
     * Package-private and possibly null; while it is null, onClick ignores every tap.
     */
    NoteMenuListener listener;

    public NoteMenuBottomDialog(Context context) {
        // The view is inflated with no parent, so the root's own layout_ attributes are dropped
        // and the window attributes set below control the width.
        mView = LayoutInflater.from(context).inflate(R.layout.layout_dialog_note_menu, null);
        mCancel = mView.findViewById(R.id.iv_dialog_note_menu_cancel);
        mCancel.setOnClickListener(this);
        mShare = mView.findViewById(R.id.tv_dialog_note_menu_share);
        mShare.setOnClickListener(this);
        mEdit = mView.findViewById(R.id.tv_dialog_note_menu_edit);
        mEdit.setOnClickListener(this);
        mDelete = mView.findViewById(R.id.tv_dialog_note_menu_delete);
        mDelete.setOnClickListener(this);
        mDialog = new Dialog(context, R.style.bottom_coupon_dialog);
        mDialog.setContentView(mView);
        Window dialogWindow = mDialog.getWindow();
        if (dialogWindow != null) {
            dialogWindow.setGravity(Gravity.BOTTOM);
            // A transparent window background lets the layout's own background and shape show
            // through instead of the dialog style's default frame.
            dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.x = 0;
            lp.y = 0;
            // Gives the window the full screen width in pixels, with no x or y offset from the
            // bottom edge.
            lp.width = ScreenUtils.getScreenWidth();
            dialogWindow.setAttributes(lp);
        }
    }

    public void show() {
        // While the dialog is already showing this call does nothing, so repeated calls never
        // stack windows.
        if (mDialog != null && !mDialog.isShowing()) {
            Window dialogWindow = mDialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setGravity(Gravity.BOTTOM);
                dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                WindowManager.LayoutParams lp = dialogWindow.getAttributes();
                lp.x = 0;
                lp.y = 0;
                lp.width = ScreenUtils.getScreenWidth();
                dialogWindow.setAttributes(lp);
            }
            mDialog.show();
        }
    }

    public void dismiss() {
        if (mDialog != null) {
            // Only hides the dialog and keeps the listener, so the same instance can be shown
            // again.
            mDialog.dismiss();
        }
    }

    @Override
    public void onClick(View view) {
        // No control closes the dialog by itself, not even cancel; each tap only calls the
        // listener, which must call dismiss() if the menu should close.
        if (listener != null) {
            switch (view.getId()) {
                case R.id.iv_dialog_note_menu_cancel:
                    listener.onCancel();
                    break;
                case R.id.tv_dialog_note_menu_share:
                    listener.onShare();
                    break;
                case R.id.tv_dialog_note_menu_edit:
                    listener.onEdit();
                    break;
                case R.id.tv_dialog_note_menu_delete:
                    listener.onDelete();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * There is no method that shows these two items again, so a read-only instance stays
     * read-only.
     */
    public void setIsReadOnly() {
        mEdit.setVisibility(View.GONE);
        mDelete.setVisibility(View.GONE);
    }

    public interface NoteMenuListener {
        void onCancel();

        void onEdit();

        void onDelete();

        void onShare();
    }

    public void setNoteMenuListener(NoteMenuListener listener) {
        this.listener = listener;
    }
}
