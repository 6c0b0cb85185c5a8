/*
 * Renders one prescription entry (view type 1) as its name followed by an orange price. A tap on
 * the row opens the prescription detail screen with the entry id and a refunded flag.
 */
package com.gallarix.user.adapter.provider;

import android.text.Html;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.entity.node.BaseNode;
import com.chad.library.adapter.base.provider.BaseNodeProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.gallarix.user.R;
import com.gallarix.user.model.PrescriptionDetail;

import org.jetbrains.annotations.NotNull;

public class PrescriptionDetailProvider extends BaseNodeProvider {

    @Override
    public int getItemViewType() {
        return 1;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_prescription_detail;
    }

    @Override
    public void convert(@NotNull BaseViewHolder helper, BaseNode baseNode) {
        PrescriptionDetail entity = (PrescriptionDetail) baseNode;
        // The name and price go through Html.fromHtml together, with the price at two decimals, so
        // 8 shows as "¥ 8.00".
        helper.setText(R.id.tv_item_prescription_name,Html.fromHtml(entity.getName()+"  <font color='#FF9D3B'> \t\t\t¥ "+String.format("%.2f",entity.getPrice())+" </font>"));
    }

    @Override
    public void onClick(@NotNull BaseViewHolder helper, View view, BaseNode data, int position) {
        // isRefunded is true when the state text contains "退款". The state must be non-null here,
        // since contains is called on it directly.
        ARouter.getInstance().build("/app/PrescriptionDetailActivity").
                withString("iuid",((PrescriptionDetail) data).getIuid()).
                withBoolean("isRefunded",((PrescriptionDetail) data).getState().contains("退款")).
                navigation();
    }
}
