/*
 * Shows a centered consent dialog. Its body text links to the privacy policy and terms pages, and
 * its two buttons report agree or decline through a caller-supplied listener. Views are bound and
 * the spans attached in onCreate. The dialog cannot be cancelled with back or an outside touch,
 * and it never dismisses itself, so closing it is up to the listener.
 */
package com.gallarix.user.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.gallarix.user.R;
import com.gallarix.user.common.ApiServices;
import com.gallarix.user.ui.activity.Web1Activity;

public class AgreementDialog extends Dialog implements View.OnClickListener {

    TextView tv_agreement;
    TextView tv_agree_deal;
    TextView tv_dont_agree_deal;

    OnClickListener onClickListener;
    Context context;

    public AgreementDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }
    public AgreementDialog(Context context) {
        super(context);
        this.context = context;
    }
    /**
     * Must be called before either button is tapped, because onClick calls the listener without a
     * null check.
     */
    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_agreement_layout);
        tv_agreement =findViewById(R.id.tv_agreement);
        tv_agree_deal = findViewById(R.id.tv_agree_deal);
        tv_agree_deal.setOnClickListener(this);
        tv_dont_agree_deal = findViewById(R.id.tv_dont_agree_deal);
        tv_dont_agree_deal.setOnClickListener(this);

        SpannableStringBuilder spannable = new SpannableStringBuilder("您可阅读《隐私政策》和《服务协议》");
        //设置隐私协议监听
        ClickableSpan clickableSpanPrivacy = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(context, Web1Activity.class);
                // Both links open Web1Activity with the page address in "url" and the screen title
                // in "Type_title". The address is the API base URL plus an IUID query naming the
                // page.
                intent.putExtra("url", ApiServices.INSTANCE.getBaseUrl() + "/index/gethtml?IUID=user_private");
                intent.putExtra("Type_title", "隐私协议");

                context.startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Colors the link text with the primary color instead of the default link color.
                ds.setColor(context.getResources().getColor(R.color.colorPrimary));
                //去掉下划线
                ds.setUnderlineText(false);
            }
        };
        //设置服务协议监听
        ClickableSpan clickableSpanService = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(context, Web1Activity.class);
                intent.putExtra("url", ApiServices.INSTANCE.getBaseUrl() + "/index/gethtml?IUID=terms_service&app=1");
                intent.putExtra("Type_title", "示例互联网医院服务条款");

                context.startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(context.getResources().getColor(R.color.colorPrimary));
                //去掉下划线
                ds.setUnderlineText(false);
            }
        };

        // Offsets are character indexes into the 17-character text, with the end exclusive: 4 to
        // 10 covers 《隐私政策》 and 11 to 17 covers 《服务协议》. Changing the sentence means recomputing
        // both ranges.
        spannable.setSpan(clickableSpanPrivacy, 4, 10, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(clickableSpanService, 11, 17, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        //隐私协议文本设置
        tv_agreement.setText(spannable);
        //设置协议文本是否可以点击
        tv_agreement.setMovementMethod(LinkMovementMethod.getInstance());

        // Disables back-key and outside-touch dismissal, so the user must pick one of the two
        // buttons.
        setCancelable(false);
        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.CENTER);


    }


    @Override
    public void onClick(View v) {
        // Neither branch dismisses the dialog; closing it is left to the listener.
        switch (v.getId()) {
            case R.id.tv_agree_deal:
                this.onClickListener.Agree();
                break;
            case R.id.tv_dont_agree_deal:
                this.onClickListener.dontAgree();
                break;
        }
    }

    /**
     * This nested interface hides the inherited DialogInterface.OnClickListener name inside the
     * class, so OnClickListener here always means this two-method type.
     */
    public interface OnClickListener {
        void Agree();
        void dontAgree();
    }
}
