/*
 * A dialog for entering a verification code, with a get-code button that runs a 60-second
 * countdown. The timer is created and started in initView; onStart restarts it on each show and
 * onStop cancels it. During the countdown the button is disabled and selected, and it shows the
 * remaining seconds. When the countdown finishes, the button is re-enabled and shows
 * registered_tip_14. Tapping it again asks the listener for a code and restarts the countdown.
 * Confirm passes the typed text to the listener without closing the dialog.
 */
package com.gallarix.user.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.gallarix.user.R;

/**
 * 修改验证码dialog
 */
public class ModifyVerificationDialog extends Dialog implements View.OnClickListener {

    Context context;
    TextView getCodeTv;
    TextView tv_cancel;
    TextView tv_confirm;
    EditText contentEt;
    private MyCountDownTimer timer;

    ModifyVerificationDialog.OnClickListener onClickListener;


    public ModifyVerificationDialog(@NonNull Context context) {
        // Uses the MY_AlertDialog style when no theme is given.
        super(context, R.style.MY_AlertDialog);
        this.context = context;
    }

    public ModifyVerificationDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }


    public void setOnClickListener(ModifyVerificationDialog.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_verification_dialog);

        setCanceledOnTouchOutside(true);
        getWindow().setGravity(Gravity.CENTER);
        initView();
    }

    private void initView() {

        contentEt = findViewById(R.id.et_content);
        getCodeTv = findViewById(R.id.tv_registered_get_code);
        tv_cancel = findViewById(R.id.tv_cancel);
        tv_confirm = findViewById(R.id.tv_confirm);

        getCodeTv.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);
        tv_confirm.setOnClickListener(this);

        // Counts 60,000ms, ticking every 1,000ms.
        timer = new MyCountDownTimer(60 * 1000, 1000);
        // On first show, onStart runs right after onCreate, cancels this run and starts it again,
        // so the countdown effectively begins when the dialog appears.
        startTimer();

    }

    @Override
    public void dismiss() {
        //先隐藏键盘再dismiss
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard while the window token is still valid, before super.dismiss removes
        // the window.
        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        super.dismiss();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
                dismiss();
                break;
            case R.id.tv_confirm:
                // The listener must be set before either button is tapped, because both cases call
                // it directly.
                onClickListener.confirm(contentEt.getText().toString());
                break;
            case R.id.tv_registered_get_code:
                onClickListener.getCode();
                //开始倒计时
                timer.start();
                break;
        }
    }

    /**
     * Cancelling first resets a running countdown to a full 60 seconds instead of leaving two runs
     * active.
     */
    private void startTimer()  {
        if (timer != null) {
            timer.cancel();
        }
        timer.start();
    }

    /**
     * Wraps String.format, which uses the default locale.
     */
    public String format(String format, Object... args) {
        return String.format(format, args);
    }

    class MyCountDownTimer extends CountDownTimer {
        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            getCodeTv.setEnabled(false);
            getCodeTv.setSelected(true);
            // Remaining seconds are truncated; for example, 59,400ms left shows 59 through the
            // registered_tip_13 format.
            getCodeTv.setText(format(context.getString(R.string.registered_tip_13), millisUntilFinished / 1000));
        }

        @Override
        public void onFinish() {
            // Re-enables the button and clears its selected look, so a new code can be requested.
            getCodeTv.setEnabled(true);
            getCodeTv.setSelected(false);
            getCodeTv.setText(R.string.registered_tip_14);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Restarts the countdown when the same dialog is shown again.
        if (timer != null) {
            startTimer();
        }
    }

    @Override
    protected void onStop() {
        // 清除倒计时任务
        super.onStop();
        if (timer != null) {
            // Stops further ticks so they do not update the button while the dialog is hidden.
            timer.cancel();
        }
    }

    public interface OnClickListener {
        void confirm(String content);

        void getCode();

    }
}
