/*
 * Shows a bottom dialog of coupons split into a usable tab and an unusable tab, lets the user tick
 * one usable coupon, and reports the choice over BusUtils. builder inflates the layout, routes
 * every clickable view to onClick, sorts the coupons through initList into list0 and list1, and
 * creates the Dialog, so it must run before show or dismiss. selectCoupon is the shared state: it
 * starts from the caller's index, the item click handler updates it, and confirming reads it.
 */
package com.gallarix.user.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.BusUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.gallarix.user.R;
import com.gallarix.user.adapter.Coupon2Adapter;
import com.gallarix.user.model.CouponBean;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class BottomCouponDialog implements View.OnClickListener {
    private Dialog dialog;
    private TextView noUse, choose,cancel;
    private Button bt_use, bt_noUse;
    private RecyclerView couponList;
    private ArrayList<Fragment> fragmentList = new ArrayList<>();
    private ArrayList<ArrayList<CouponBean>>mListBeanlist = new ArrayList<>();
    private Coupon2Adapter adapter1, adapter2;
    /**
     * Index into list0 of the ticked coupon; -1 means none, and that value is posted as is on
     * confirm.
     */
    private int selectCoupon = -1;
    private String selectId = "";

    ArrayList<CouponBean>list0 = new ArrayList<>();//可使用的优惠券
    ArrayList<CouponBean>list1 = new ArrayList<>();//不可使用的优惠券
    private float scale;
    private WeakReference<Activity> mActivity;

    public BottomCouponDialog(Activity activity) {
        mActivity = new WeakReference<>(activity);
        scale = activity.getResources().getDisplayMetrics().density;
    }

    /**
     * selectCoupon must index the usable subset, not the whole list: with five coupons where only
     * the second and fourth are usable, list0 holds two items and index 1 means the fourth coupon.
     */
    public BottomCouponDialog builder(ArrayList<CouponBean>list, int selectCoupon) {
        // 获取Dialog布局
        View view = LayoutInflater.from(mActivity.get()).inflate(R.layout.layout_bottom_coupon_dialog, null);
        this.selectCoupon = selectCoupon;

        // 初始化控件
        cancel = view.findViewById(R.id.tv_coupon_cancel);
        cancel.setOnClickListener(this);
        noUse = view.findViewById(R.id.tv_coupon_no_use);
        noUse.setOnClickListener(this);
        choose = view.findViewById(R.id.tv_coupon_choose);
        choose.setOnClickListener(this);
        bt_use = view.findViewById(R.id.bt_coupon_use);
        bt_use.setOnClickListener(this);
        bt_noUse = view.findViewById(R.id.bt_coupon_no_use);
        bt_noUse.setOnClickListener(this);
        couponList = view.findViewById(R.id.rv_coupon_list);

        initList(list);

        // 定义Dialog布局和参数
        dialog = new Dialog(mActivity.get(), R.style.bottom_coupon_dialog);
        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        android.view.WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        lp.y = 0;
        lp.width = ScreenUtils.getScreenWidth(); // 设置宽度
        // Integer arithmetic, e.g. a 1920 px screen gives 1920 * 3 / 4 = 1440 px.
        lp.height = ScreenUtils.getScreenHeight() * 3 / 4; // 设置高度
        dialogWindow.setAttributes(lp);
        return this;
    }
    public void initList(ArrayList<CouponBean>list){
        // A null list only shows a toast, so no adapter is created or attached.
        if(list!=null) {
            //区分优惠券的可用不可用
            for (int i = 0; i < list.size(); i++) {
                final CouponBean bean = list.get(i);

                if (bean.is_use()) {
                    list0.add(bean);
                }else {
                    list1.add(bean);
                }
            }
            // mListBeanlist ends with exactly two entries, usable at index 0 and unusable at index
            // 1, which initAdapter reads by position.
            mListBeanlist.clear();
            mListBeanlist.add(list0);
            mListBeanlist.add(list1);

            initAdapter(mListBeanlist);
        } else {
            ToastUtils.showShort("无可用优惠券");
        }
    }
    public void initAdapter(ArrayList<ArrayList<CouponBean>> list){
        adapter1 = new Coupon2Adapter(R.layout.item_bottomcoupon_layout, list.get(0), 3, selectCoupon);

        // The unusable tab starts with no selection, and only adapter1 gets a click listener, so
        // coupons there cannot be chosen.
        adapter2 = new Coupon2Adapter(R.layout.item_bottomcoupon_layout, list.get(1), 4,-1);
        adapter1.addChildClickViewIds(R.id.item_coupon_head);
        adapter1.setOnItemChildClickListener((adapter, view, position) -> {
            // Marks only the clicked coupon selected, on both the check image and the bean; rows
            // with no laid-out view holder are skipped, so their bean flag stays as it was.
            for (int i = 0; i < list.get(0).size(); i++) {
                if (couponList.findViewHolderForLayoutPosition(i)!=null) {
                    AppCompatImageView imageView = couponList.findViewHolderForLayoutPosition(i).itemView.findViewById(R.id.item_coupon_check);
                    if (i != position) {
                        imageView.setSelected(false);
                        list.get(0).get(i).set_select(false);
                    } else {
                        imageView.setSelected(true);
                        list.get(0).get(i).set_select(true);
                        // position is an index into list0, which is what the confirm branch passes
                        // to list0.get.
                        selectCoupon = position;
                    }
                }
            }

        });
        couponList.setAdapter(adapter1);
    }

    public void show() {
        dialog.show();
    }

    public void dismiss(){
        dialog.dismiss();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_coupon_cancel: // 取消按钮
                dialog.dismiss();
                break;
            case R.id.tv_coupon_no_use:
                // -1 on this tag tells subscribers no coupon is applied.
                BusUtils.post("select_coupon_index", -1 );
                dialog.dismiss();
                break;
            case R.id.bt_coupon_use://可使用优惠券按钮
                bt_use.setTextColor(mActivity.get().getResources().getColor(R.color.colorDarkGreen));
                bt_noUse.setTextColor(0xff333333);
                // Swapping only when the adapter differs avoids rebinding when the current tab is
                // tapped again.
                if(couponList.getAdapter()!=adapter1){
                    couponList.setAdapter(adapter1);
                }
                break;
            case R.id.bt_coupon_no_use://不可使用优惠券按钮
                bt_noUse.setTextColor(mActivity.get().getResources().getColor(R.color.colorDarkGreen));
                bt_use.setTextColor(0xff333333);
                if(couponList.getAdapter()!=adapter2){
                    couponList.setAdapter(adapter2);
                }
                break;
            case R.id.tv_coupon_choose://确认使用
                if(selectCoupon!=-1) {
                    // For example selectCoupon 2 posts list0.get(2) on select_coupon, then 2 on
                    // select_coupon_index.
                    BusUtils.post("select_coupon",list0.get(selectCoupon) );
                    BusUtils.post("select_coupon_index", selectCoupon );
                }else{
                    BusUtils.post("select_coupon_index", -1 );
                }
                dialog.dismiss();
                break;
        }
    }

    public void initData() {
    }

}
