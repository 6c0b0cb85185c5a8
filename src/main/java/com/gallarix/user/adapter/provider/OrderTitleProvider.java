/*
 * Renders the order header node (view type 0): the order id after the "订单号 ：" prefix, and the
 * status text.
 */
package com.gallarix.user.adapter.provider;

import com.chad.library.adapter.base.entity.node.BaseNode;
import com.chad.library.adapter.base.provider.BaseNodeProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.gallarix.user.R;
import com.gallarix.user.model.OrderTitle;

import org.jetbrains.annotations.NotNull;

public class OrderTitleProvider extends BaseNodeProvider {


    @Override
    public int getItemViewType() {
        return 0;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_order_title;
    }

    /**
     * The order id fills %1$s; the status appears separately in its own view.
     */
    private String mFormart = "订单号 ：%1$s";
    @Override
    public void convert(@NotNull BaseViewHolder helper, BaseNode baseNode) {
        OrderTitle entity = (OrderTitle) baseNode;
        helper.setText(R.id.tv_item_order_no,String.format(mFormart,entity.getIuid()));
        // When the status is null, the status view is cleared so a recycled row shows no
        // stale text.
        if (entity.getStatus()!=null) {
            helper.setText(R.id.tv_item_order_status, entity.getStatus());
        } else {
            helper.setText(R.id.tv_item_order_status, "");
        }
    }
}
