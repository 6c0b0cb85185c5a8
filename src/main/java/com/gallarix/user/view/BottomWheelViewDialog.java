/*
 * Shows a bottom dialog with two wheel pickers, one for sex and one for ages 1 to 99, and passes
 * the picked pair on over BusUtils. builder fills the option lists through initData, binds them to
 * the wheels, records each reported wheel selection into mSex and mAge, and builds a dialog that
 * the user can leave only through its two buttons. Next posts a PersonsBean holding the recorded
 * values on WheelViewNext; step back posts WheelViewStepBack with no payload.
 */
package com.gallarix.user.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.blankj.utilcode.util.BusUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.gallarix.user.R;
import com.gallarix.user.model.PersonsBean;

import java.util.ArrayList;

public class BottomWheelViewDialog implements View.OnClickListener {
    private Context mContext;
    private Dialog dialog;
    private WheelView wheel_view_sex,wheel_view_age;
    private ArrayList<String>numberlis_sex = new ArrayList<>();
    private ArrayList<String>numberlist_age = new ArrayList<>();
    /**
     * Set only from onSelected callbacks, so each stays null until its wheel reports a selection.
     */
    private String mSex;
    private String mAge;
    private TextView tv_wheelview_stepback,tv_wheelview_next;
    public BottomWheelViewDialog(Context context) {
        this.mContext = context;
    }
    public BottomWheelViewDialog builder() {
        // The lists must be filled before setItems hands them to the wheels.
        initData();
        // 获取Dialog布局
        View view = LayoutInflater.from(mContext).inflate(R.layout.bottom_wheelview_layout, null);
        // 初始化控件
        wheel_view_sex = view.findViewById(R.id.wheel_view_sex);
        wheel_view_age = view.findViewById(R.id.wheel_view_age);
        tv_wheelview_stepback = view.findViewById(R.id.tv_wheelview_stepback);
        tv_wheelview_next = view.findViewById(R.id.tv_wheelview_next);
        // Both wheels start at index 0, the first sex label and age 1.
        wheel_view_sex.setOffset(1);
        wheel_view_sex.setItems(numberlis_sex);
        wheel_view_sex.setSeletion(0);

        wheel_view_age.setOffset(1);
        wheel_view_age.setItems(numberlist_age);
        wheel_view_age.setSeletion(0);


        wheel_view_sex.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                mSex = item;
            }
        });
        wheel_view_age.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                mAge = item;
            }
        });

        tv_wheelview_stepback.setOnClickListener(this);
        tv_wheelview_next.setOnClickListener(this);
        // 定义Dialog布局和参数
        dialog = new Dialog(mContext, R.style.bottom_coupon_dialog);
        dialog.setContentView(view);
        // Back key and outside taps are disabled, so the user leaves only through the buttons, and
        // each of them posts an event.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        lp.y = 0;
        lp.width = ScreenUtils.getScreenWidth(); // 设置宽度
        dialogWindow.setAttributes(lp);
        return this;
    }
    private void initData() {
        // These bounds give 99 ages, "1" through "99".
        for (int i = 1; i < 100; i++) {
            numberlist_age.add(i+"");
        }
        numberlis_sex.add("男");
        numberlis_sex.add("女");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_wheelview_stepback:
                BusUtils.post("WheelViewStepBack");
                dismiss();
                break;
            case R.id.tv_wheelview_next:
                // A new bean on each tap, filled with the field values as they are at that moment.
                PersonsBean bean = new PersonsBean();
                bean.setSex(mSex);
                bean.setAge(mAge);
                BusUtils.post("WheelViewNext",bean);
                dismiss();
                break;
        }
    }
    public void show() {
        dialog.show();
    }
    public void dismiss() {
        dialog.dismiss();
    }
}
