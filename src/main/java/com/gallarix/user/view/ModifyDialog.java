/*
 * A centered dialog with a title and an editable field, both pre-filled from the constructor
 * arguments in initView. Cancel closes the dialog. Confirm passes the current text to
 * OnClickListener but leaves the dialog open. dismiss is overridden to hide the soft keyboard
 * before the window closes.
 */
package com.gallarix.user.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.gallarix.user.R;

/**
 *
 * 修改dialoog
 */

public class ModifyDialog extends Dialog implements View.OnClickListener {
    Context context;
    TextView titleTv;
    TextView tv_cancel;
    TextView tv_confirm;
    EditText contentEt;
    String content;
    String title = "";
    /**
     * Must be set before confirm is tapped, because onClick calls it directly.
     */
    ModifyDialog.OnClickListener onClickListener;
    boolean isNumber = false;//是否设置为数字输入框
    /**
     * title and content must not be null, because initView calls isEmpty on both.
     */
    public ModifyDialog(@NonNull Context context, int themeResId,String title,String content) {
        super(context, themeResId);
        this.context = context;
        this.title = title;
        this.content = content;
    }

    public void setIsNumber() {
        isNumber = true;
    }

    public void setOnClickListener(ModifyDialog.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_modify_dialog);
        contentEt = findViewById(R.id.et_content);
        titleTv = findViewById(R.id.tv_title);
        tv_cancel = findViewById(R.id.tv_cancel);
        tv_confirm = findViewById(R.id.tv_confirm);
        tv_cancel.setOnClickListener(this);
        tv_confirm.setOnClickListener(this);

        setCanceledOnTouchOutside(true);
        getWindow().setGravity(Gravity.CENTER);
        // Runs after the views are looked up, because it writes into them.
        initView();
    }

    private void initView(){
        // An empty title keeps whatever text the layout defines.
        if (!title.isEmpty()) {
            titleTv.setText(title);
        }

        if (!content.isEmpty()){
            contentEt.setText(content);
        }
    }

    @Override
    public void dismiss() {
        //先隐藏键盘再dismiss
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the dialog's own window token, so the keyboard is hidden while the window is still
        // attached, before super.dismiss removes it.
        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        super.dismiss();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tv_cancel:
                dismiss();
                break;
            case R.id.tv_confirm:
                // The dialog is not dismissed here; the listener decides when to close it.
                onClickListener.confirm(contentEt.getText().toString());
                break;
        }
    }

    public interface OnClickListener {
        void confirm(String content);
    }
}
