/*
 * Shows a centered, cancelable prompt before starting a voice call (type 1) or a video call (any
 * other type), with buttons to pay or to start the call. Callers pass the paid flag, the call type
 * and a VoiceCallModel through setDialogInfo. setView turns those values into label texts and
 * visibility. Clicks go to the registered OnClickListener, and then the dialog dismisses itself.
 * setDialogInfo may run before or after onCreate: before, the values are only stored and applied
 * once the views are bound; after, the views update at once.
 */
package com.gallarix.user.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.gallarix.user.R;
import com.gallarix.user.model.VoiceCallModel;

public class VoiceCallHintDialog extends Dialog implements View.OnClickListener {
    Context context;
    TextView tv_money_time,tv_pay,tv_definite, tv_voicecall_hint,tv_time,tv_title_voicecalltime;
    LinearLayout ll_money_time;
    ImageView tv_shutdown;
    /**
     * Stays true until onCreate has bound the views, so setDialogInfo never runs setView against
     * view fields that are still null.
     */
    private boolean IsFrist = true;
    /**
     * 1为语音，其他为视频
     */
    private int mType;

    /**
     * 是否已支付，true为已经支付
     */
    private boolean mIsPay;

    private VoiceCallModel mVoiceCallModel;

    public VoiceCallHintDialog(Context context) {
        super(context);
        this.context = context;
    }

    public VoiceCallHintDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }



    /**
     * Receives the pay and definite callbacks; it must be set before either action button is
     * tapped.
     */
    VoiceCallHintDialog.OnClickListener onClickListener;


    public void setOnClickListener(final OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_voicecallhint_layout);
        tv_money_time = (TextView) findViewById(R.id.tv_money_time);
        tv_title_voicecalltime = (TextView) findViewById(R.id.tv_title_voicecalltime);
        tv_pay = (TextView) findViewById(R.id.tv_pay);
        tv_definite = (TextView) findViewById(R.id.tv_definite);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_shutdown = (ImageView) findViewById(R.id.tv_shutdown);
        tv_voicecall_hint = (TextView) findViewById(R.id.tv_voicecall_hint);
        ll_money_time = findViewById(R.id.ll_money_time);
        tv_pay.setOnClickListener(this);
        tv_definite.setOnClickListener(this);
        tv_shutdown.setOnClickListener(this);
        // Must follow the findViewById calls because setView writes to those fields. IsFrist is
        // cleared only afterwards, so any later setDialogInfo call refreshes the views directly.
        setView();
        IsFrist = false;
        setCancelable(true);//设置可取消
        getWindow().setGravity(Gravity.CENTER);
    }

    /**
     * With no model, the layout's default texts stay in place. A null or empty title or note also
     * leaves the previous text shown.
     */
    private void setView(){
        if (mVoiceCallModel == null){
            return;
        }

        if (mVoiceCallModel.getTitle() != null && !mVoiceCallModel.getTitle().isEmpty()){
            tv_time.setText(mVoiceCallModel.getTitle());
        }

        if (mType == 1){
            tv_definite.setText("发起语音通话");
            tv_title_voicecalltime.setText("语音通话时间还剩 : ");
        }else {
            tv_definite.setText("发起视频通话");
            tv_title_voicecalltime.setText("视频通话时间还剩 : ");
        }

        // A money value of 0 hides both the purchase hint and the money/time row. Otherwise the
        // hint says to add time if already paid, or to buy the service if not.
        if (mVoiceCallModel.getMoney() == 0){
            tv_voicecall_hint.setVisibility(View.GONE);
            ll_money_time.setVisibility(View.GONE);
        }else {
            tv_voicecall_hint.setVisibility(View.VISIBLE);
            ll_money_time.setVisibility(View.VISIBLE);
            if (mIsPay){
                tv_voicecall_hint.setText("如需要加时间");
            }else {
                tv_voicecall_hint.setText("如需要购买该服务");
            }
            if (mVoiceCallModel.getNote() != null && !mVoiceCallModel.getNote().isEmpty()){
                tv_money_time.setText(mVoiceCallModel.getNote());
            }
        }

    }

    /**
     * For example, setDialogInfo(false, 2, model) called before show() only stores the values;
     * onCreate then renders the video labels and the "buy the service" hint.
     */
    public void setDialogInfo(boolean isPay,int type,VoiceCallModel voiceCallModel){
        this.mType=type;
        this.mIsPay = isPay;
        this.mVoiceCallModel=voiceCallModel;
        if (!IsFrist) {
            setView();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_pay:
                // Without a model the dialog stays open and shows a toast instead.
                if (mVoiceCallModel != null){
                    onClickListener.pay(mVoiceCallModel);
                    dismiss();
                }else {
                    ToastUtils.showShort("支付操作失败，请联系客服");
                }
                break;
            case R.id.tv_definite:
                // Starting a call needs remaining time above zero. With getVideo_time() of 0, a
                // toast says the time is used up and the dialog stays open.
                if (mVoiceCallModel != null && mVoiceCallModel.getVideo_time() > 0){
                    onClickListener.definite(mType,mVoiceCallModel.getVideo_time());
                    dismiss();
                }else {
                    ToastUtils.showShort("时长已用完，请先支付再使用该功能");
                }
                break;
            case R.id.tv_shutdown:
                dismiss();
                break;
        }
    }


    public interface OnClickListener {
        void pay(VoiceCallModel voiceCallModel);//支付
        void definite(int type,int payTime);//确定
    }
}
