/*
 * Renders one bookable appointment slot as view type 1 in a node-tree list and starts booking from
 * it. convert shows the half-day label, the doctor class, the remaining count and the fee. A tap
 * on the slot's button routes to the confirm screen, carrying the slot id, its date and the
 * half-day value.
 */
package com.gallarix.user.adapter.provider;

import android.text.Html;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.entity.node.BaseNode;
import com.chad.library.adapter.base.provider.BaseNodeProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.gallarix.user.R;
import com.gallarix.user.model.AppointmentDetail;
import com.gallarix.user.util.Util;

import org.jetbrains.annotations.NotNull;

public class AppointmentDetailProvider extends BaseNodeProvider {

    public AppointmentDetailProvider() {
        // Registering the button id is what makes the base provider pass its taps to onChildClick;
        // without it the button does nothing.
        addChildClickViewIds(R.id.tv_item_appointment_button);
    }

    @Override
    public int getItemViewType() {
        // The adapter uses this type to choose this provider; AppointmentTitleProvider returns 0
        // for the header nodes of the same tree.
        return 1;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_appointment_detail;
    }

    @Override
    public void convert(@NotNull BaseViewHolder helper, BaseNode baseNode) {
        AppointmentDetail entity = (AppointmentDetail) baseNode;
        // A price of exactly 0 selects the "免费" text; any other price is formatted to two
        // decimals, so 12.5 shows as "12.50元". The <br> puts the fee on a second line below the
        // doctor class and count.
        helper.setText(R.id.tv_item_appointment_date,entity.getAm_pm())
                .setText(R.id.tv_item_appointment_num,entity.getPrice()==0?
                        Html.fromHtml(String.format("<font color='#333333'>专家(%1$s) </font><font color='#FFC452'>(剩余%2$s个号)</font><br><font color='#333333'>挂号费  免费</font></br>", entity.getDoctor_class(), entity.getRemaining_num())) :
                        Html.fromHtml(String.format("<font color='#333333'>专家(%1$s) </font><font color='#FFC452'>(剩余%2$s个号)</font><br><font color='#333333'>挂号费  %3$s元</font></br>", entity.getDoctor_class(), entity.getRemaining_num(),String.format("%.2f",entity.getPrice()))));
    }


    @Override
    public void onChildClick(@NotNull BaseViewHolder helper, View view, BaseNode data, int position) {
        AppointmentDetail entity = (AppointmentDetail) data;
        // The slot time is reduced to a yyyy-MM-dd date before routing, so only the day and the
        // am_pm value travel with the slot id.
        ARouter.getInstance().build("/app/Confirm2Activity").withString("iuid",entity.getIUID()).withString("date",Util.INSTANCE.getFormartTime(entity.getTime(),"yyyy-MM-dd")).withString("am_pm",entity.getAm_pm()).navigation();
    }
}
