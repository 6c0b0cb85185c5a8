/*
 * Wraps a Dialog built from layout_send_discuss_dialog, pinned to the bottom and as wide as the
 * screen, and routes its two clickable views to an OnBbsClickListener. The image view asks the
 * listener for a picture, and the caller later passes the stored path to setImage, which resolves
 * it through Util into the same view. Send forwards the trimmed text to the listener. onClick
 * never closes the dialog, so the public dismiss is how it gets closed after a send.
 */
package com.gallarix.user.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.gallarix.user.R;
import com.gallarix.user.other.OnBbsClickListener;
import com.gallarix.user.util.Util;

/**
 * Bottom sheet for answering a topic: the text, an optional picture (chosen by the listener's
 * addImageClick, then shown by setImage) and send, which hands the text to submitClick.
 */
public class SendDiscussDialog implements View.OnClickListener {
    private final Dialog mDialog;
    private final EditText mContent;
    private final ImageView mImage;
    private OnBbsClickListener listener;

    public SendDiscussDialog(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_send_discuss_dialog, null);
        mContent = view.findViewById(R.id.et_discuss_content);
        mImage = view.findViewById(R.id.iv_discuss_image);
        // Both clickable views share this object's onClick, which tells them apart by view id.
        mImage.setOnClickListener(this);
        TextView send = view.findViewById(R.id.tv_discuss_submit);
        send.setOnClickListener(this);
        mDialog = new Dialog(context, R.style.bottom_coupon_dialog);
        mDialog.setContentView(view);
        Window window = mDialog.getWindow();
        // Bottom gravity and screen width are applied only when the dialog returns a window.
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams lp = window.getAttributes();
            // Screen width in pixels, so the sheet spans the full width of the screen.
            lp.width = ScreenUtils.getScreenWidth();
            window.setAttributes(lp);
        }
    }

    public void setOnBbsClickListener(OnBbsClickListener listener) {
        this.listener = listener;
    }

    /** Shows the uploaded picture (its server path). */
    public void setImage(String path) {
        // Glide is bound to the ImageView, so the load follows that view's lifecycle, and the view
        // stays clickable for choosing another picture.
        Glide.with(mImage).load(Util.INSTANCE.getImageUrl(path)).into(mImage);
    }

    public void show() {
        mDialog.show();
    }

    public void dismiss() {
        mDialog.dismiss();
    }

    @Override
    public void onClick(View v) {
        // With no listener, both clicks are ignored, including the empty-text check.
        if (listener == null) return;
        if (v.getId() == R.id.iv_discuss_image) {
            listener.addImageClick();
        } else if (v.getId() == R.id.tv_discuss_submit) {
            // Trimmed first, so input made only of spaces or newlines counts as empty and is
            // rejected with a short toast.
            String text = mContent.getText().toString().trim();
            if (text.isEmpty()) {
                ToastUtils.showShort("请输入内容");
                return;
            }
            listener.submitClick(text);
        }
    }
}
