/*
 * Shows a centered, cancelable dialog that lists coupon entries in a RecyclerView. It has a button
 * that opens the coupon screen through ARouter and an image that closes the dialog. The adapter is
 * built in setDialogInfo but is attached only in onCreate, so setDialogInfo has to run before the
 * dialog is first shown for the list to appear.
 */
package com.gallarix.user.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.gallarix.user.R;
import com.gallarix.user.adapter.CouponsAdapter;
import com.gallarix.user.model.NewUserBean;

import java.util.ArrayList;

public class CouponsDialog extends Dialog implements View.OnClickListener {

    Context context;
    private RecyclerView rv_coupon_list;
    private ImageView ig_coupons_dissmis;
    private TextView tv_check_coupons;
    /**
     * Stays null until setDialogInfo receives a non-empty list.
     */
    CouponsAdapter couponsAdapter;
    public CouponsDialog(@NonNull Context context) {
        super(context);
        this.context = context;
    }

    public CouponsDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.dialog_coupons_layout);

        rv_coupon_list = findViewById(R.id.rv_coupon_list);
        tv_check_coupons = findViewById(R.id.tv_check_coupons);
        ig_coupons_dissmis = findViewById(R.id.ig_coupons_dissmis);

        tv_check_coupons.setOnClickListener(this);
        ig_coupons_dissmis.setOnClickListener(this);
        // This is the only place the adapter is attached, so a list passed in after the first show
        // never reaches the RecyclerView.
        if (couponsAdapter!=null){
            rv_coupon_list.setAdapter(couponsAdapter);
        }

        setCancelable(true);
        getWindow().setGravity(Gravity.CENTER);

    }

    public void setDialogInfo(ArrayList<NewUserBean> dataList){
        // A null or empty list is ignored, and any earlier adapter is kept unchanged.
        if(dataList!=null&&dataList.size()>0){
            couponsAdapter = new CouponsAdapter(context,dataList);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tv_check_coupons:
                //查看优惠券
                ARouter.getInstance().build("/app/CouponActivity").navigation(context);
                dismiss();
                break;
            case R.id.ig_coupons_dissmis:
                dismiss();
                break;
        }
    }
}
