/*
 * A text-entry dialog built on FlycoDialog's NormalDialog. The constructor inflates its own layout
 * and sets the title, the initial text and the keyboard type. It wires the left button to pass the
 * typed text to the listener and the right button to dismiss. onCreateView returns that prebuilt
 * view at 80% width. The left button does not close the dialog, so the caller must dismiss it.
 */
package com.gallarix.user.view;

import android.content.Context;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.flyco.dialog.widget.NormalDialog;
import com.gallarix.user.R;
import com.gallarix.user.other.OnDialogClickListener;

/**
 * 输入框
 */
public class InputDialog extends NormalDialog {

    /**
     * Built once in the constructor and returned from every onCreateView call.
     */
    private final View mView;
    private OnDialogClickListener mOnDialogClickListener;

    public void setOnDialogClickListener(OnDialogClickListener onDialogClickListener) {
        mOnDialogClickListener = onDialogClickListener;
    }

    public InputDialog(Context context, String title, String content, boolean isText) {
        super(context);
        mView = LayoutInflater.from(context).inflate(R.layout.layout_input_dialog, null, false);

        TextView tvTitle = mView.findViewById(R.id.tv_input_dialog_title);
        tvTitle.setText(title);
        EditText editText = mView.findViewById(R.id.et_input_dialog_content);
        // 设置文本或数字键盘
        editText.setInputType(isText ? InputType.TYPE_CLASS_TEXT : InputType.TYPE_CLASS_NUMBER);
        editText.setText(content);
        mView.findViewById(R.id.tv_input_dialog_left).setOnClickListener(v -> {
            // With no listener set, the tap does nothing; in either case the dialog stays open.
            if (mOnDialogClickListener != null) {
                mOnDialogClickListener.sureClick(editText.getText().toString());
            }

        });
        mView.findViewById(R.id.tv_input_dialog_right).setOnClickListener(v -> dismiss());
    }

    @Override
    public View onCreateView() {
        // Width is 0.8 of the display width, so a 1080px-wide screen gives 864px.
        widthScale(0.8f);
        // Touching outside does not close it; only the right button or a caller's dismiss does.
        setCanceledOnTouchOutside(false);
        return mView;
    }

    @Override
    public void setUiBeforShow() {

    }
}
