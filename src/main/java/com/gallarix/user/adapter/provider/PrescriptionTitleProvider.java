/*
 * Renders the header row of a prescription order, with its photo, name, level and a colored
 * status, and opens the prescription detail screen when the row is tapped. Status checks use
 * contains, so a state that merely includes a keyword also matches.
 */
package com.gallarix.user.adapter.provider;

import android.view.View;
import android.widget.ImageView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.entity.node.BaseNode;
import com.chad.library.adapter.base.provider.BaseNodeProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.gallarix.user.R;
import com.gallarix.user.model.PrescriptionTitle;
import com.gallarix.user.util.Util;

import org.jetbrains.annotations.NotNull;

public class PrescriptionTitleProvider extends BaseNodeProvider {
    @Override
    public int getItemViewType() {
        return 0;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_prescription_title;
    }

    @Override
    public void convert(@NotNull BaseViewHolder helper, BaseNode item) {
        PrescriptionTitle node = (PrescriptionTitle) item;
        // The stored url goes through Util.INSTANCE.getImageUrl before Glide loads it into the
        // photo view.
        Glide.with(getContext()).load(Util.INSTANCE.getImageUrl(node.getUrl())).into((ImageView) helper.getView(R.id.iv_item_prescription_photo));
        helper.setText(R.id.tv_item_prescription_name, node.getName())
                .setText(R.id.tv_item_prescription_level, String.format("(%1$s)", node.getLevel()));
        int color;
        // Pending payment is red, awaiting shipment is yellow, and every other state uses the
        // primary color.
        if (node.getState().contains("待付款")) {
            color = R.color.colorRed;
        } else if (node.getState().contains("待发货")) {
            color = R.color.colorYellow1;
        } else {
            color = R.color.colorPrimary;
        }
        // Awaiting-shipment orders are labelled "待收货" (awaiting receipt) but keep the yellow
        // chosen above.
        if (node.getState().contains("待发货")){
            helper.setText(R.id.tv_item_prescription_status, "待收货");
        }else {
            helper.setText(R.id.tv_item_prescription_status, node.getState());
        }
        helper.setTextColorRes(R.id.tv_item_prescription_status, color);
    }

    @Override
    public void onClick(@NotNull BaseViewHolder helper, @NotNull View view, BaseNode item, int position) {
        PrescriptionTitle node = (PrescriptionTitle) item;
        // isRefunded is true when the state text contains "退款" (refund).
        ARouter.getInstance().build("/app/PrescriptionDetailActivity")
                .withString("iuid", node.getIuid())
                .withBoolean("isRefunded", node.getState().contains("退款"))
                .navigation();
    }
}
