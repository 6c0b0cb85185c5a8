// Stand-in for FlycoDialog's NormalDialog: a real Dialog with an optional title, a content text and
// one to three buttons, each calling its OnBtnClickL. Subclasses may supply their own view through
// onCreateView() and setUiBeforShow(). The buttons carry the ids android:id/button1..3, left to right.
package com.flyco.dialog.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.dialog.listener.OnBtnClickL;

public class NormalDialog extends Dialog {
    /** Title aligned left; any other style centres it. */
    public static final int STYLE_ONE = 0;

    private int style = STYLE_ONE;
    private boolean titleShow = true;
    private String title = "";
    private int titleTextColor = Color.BLACK;
    private float titleTextSize = 17f;
    private String content = "";
    private int contentGravity = Gravity.CENTER_VERTICAL;
    private int contentTextColor = Color.DKGRAY;
    private float contentTextSize = 15f;
    private int dividerColor = Color.LTGRAY;
    private int btnNum = 2;
    private String[] btnTexts = {"取消", "确定"};
    private int[] btnTextColors = {Color.DKGRAY};
    private float[] btnTextSizes = {15f};
    private float cornerRadius = 3f;
    private float widthScale = 0.8f;
    private OnBtnClickL[] btnClickLs = new OnBtnClickL[0];

    private LinearLayout root;
    private TextView tvTitle;
    private TextView tvContent;
    private View divider;
    private LinearLayout btnBar;

    public NormalDialog(Context context) {
        super(context);
    }

    public NormalDialog style(int style) { this.style = style; return this; }
    public NormalDialog isTitleShow(boolean show) { titleShow = show; return this; }
    public NormalDialog title(String title) { this.title = title; return this; }
    public NormalDialog titleTextColor(int color) { titleTextColor = color; return this; }
    public NormalDialog titleTextSize(float sp) { titleTextSize = sp; return this; }
    public NormalDialog content(String content) { this.content = content; return this; }
    public NormalDialog contentGravity(int gravity) { contentGravity = gravity; return this; }
    public NormalDialog contentTextColor(int color) { contentTextColor = color; return this; }
    public NormalDialog contentTextSize(float sp) { contentTextSize = sp; return this; }
    public NormalDialog dividerColor(int color) { dividerColor = color; return this; }
    /**
     * Counts outside 1 to 3 are clamped here (5 gives 3, 0 gives 1), whereas FlycoDialog throws
     * IllegalStateException for them.
     */
    public NormalDialog btnNum(int num) { btnNum = Math.max(1, Math.min(3, num)); return this; }
    public NormalDialog btnText(String... texts) { btnTexts = texts; return this; }
    public NormalDialog btnTextColor(int... colors) { btnTextColors = colors; return this; }
    public NormalDialog btnTextSize(float... sizes) { btnTextSizes = sizes; return this; }
    public NormalDialog cornerRadius(float dp) { cornerRadius = dp; return this; }
    /** AddressActivity passes an int (SizeUtils.dp2px). */
    public NormalDialog cornerRadius(int dp) { return cornerRadius((float) dp); }
    public NormalDialog widthScale(float scale) { widthScale = scale; return this; }

    /** Listener i belongs to button i; a button without one just closes the dialog. */
    public void setOnBtnClickL(OnBtnClickL... listeners) {
        // The listener count is not checked here: listeners past the third are ignored, and with
        // none each button only dismisses. FlycoDialog rejects fewer than one or more than three
        // listeners. It also reads three listeners as left, right, middle, so its second listener
        // drives the right button, while here the second drives the middle button.
        btnClickLs = listeners;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(onCreateView());
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    protected void onStart() {
        super.onStart();
        setUiBeforShow();
        int width = (int) (getContext().getResources().getDisplayMetrics().widthPixels * widthScale);
        getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /** Builds the dialog's view; called once from onCreate. */
    public View onCreateView() {
        root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        int pad = dp(15);
        tvTitle = new TextView(getContext());
        tvTitle.setPadding(pad, pad, pad, 0);
        tvTitle.setTypeface(Typeface.DEFAULT_BOLD);
        tvContent = new TextView(getContext());
        tvContent.setPadding(pad, pad, pad, pad);
        tvContent.setMinHeight(dp(60));
        divider = new View(getContext());
        btnBar = new LinearLayout(getContext());
        root.addView(tvTitle);
        root.addView(tvContent);
        root.addView(divider, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        root.addView(btnBar);
        return root;
    }

    /** Applies the chosen texts, colours and buttons; called each time the dialog shows. */
    public void setUiBeforShow() {
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(dp(cornerRadius));
        root.setBackground(bg);
        tvTitle.setVisibility(titleShow && title != null && title.length() > 0 ? View.VISIBLE : View.GONE);
        tvTitle.setText(title);
        tvTitle.setTextColor(titleTextColor);
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, titleTextSize);
        tvTitle.setGravity(style == STYLE_ONE ? Gravity.START : Gravity.CENTER_HORIZONTAL);
        tvContent.setText(content);
        tvContent.setGravity(contentGravity);
        tvContent.setTextColor(contentTextColor);
        tvContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, contentTextSize);
        divider.setBackgroundColor(dividerColor);
        btnBar.removeAllViews();
        for (int i = 0; i < btnNum; i++) {
            if (i > 0) {
                View line = new View(getContext());
                line.setBackgroundColor(dividerColor);
                btnBar.addView(line, new LinearLayout.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT));
            }
            TextView btn = new TextView(getContext());
            btn.setGravity(Gravity.CENTER);
            btn.setPadding(0, dp(12), 0, dp(12));
            btn.setText(i < btnTexts.length ? btnTexts[i] : "确定");
            if (btnTextColors.length > 0) btn.setTextColor(btnTextColors[Math.min(i, btnTextColors.length - 1)]);
            if (btnTextSizes.length > 0) btn.setTextSize(TypedValue.COMPLEX_UNIT_SP, btnTextSizes[Math.min(i, btnTextSizes.length - 1)]);
            // the framework's dialog button ids, left to right, so that a button can be found by id
            btn.setId(new int[] {android.R.id.button1, android.R.id.button2, android.R.id.button3}[i]);
            final int index = i;
            btn.setOnClickListener(v -> {
                if (index < btnClickLs.length && btnClickLs[index] != null) {
                    btnClickLs[index].onBtnClick();
                } else {
                    dismiss();
                }
            });
            btnBar.addView(btn, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        }
    }

    private int dp(float dp) {
        return (int) (dp * getContext().getResources().getDisplayMetrics().density + 0.5f);
    }
}
