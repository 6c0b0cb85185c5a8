/*
 * Lays out each order as a full-span title node, goods nodes and a footer node, with one provider
 * registered per kind and getItemType choosing among them by node class.
 */
package com.gallarix.user.adapter;

import com.chad.library.adapter.base.BaseNodeAdapter;
import com.chad.library.adapter.base.entity.node.BaseNode;
import com.gallarix.user.adapter.provider.OrderDetailProvider;
import com.gallarix.user.adapter.provider.OrderFooterProvider;
import com.gallarix.user.adapter.provider.OrderTitleProvider;
import com.gallarix.user.model.OrderGoods;
import com.gallarix.user.model.OrderTitle;

import java.util.List;

/** My shop orders (OrderFragment): per order a title (number, status), its goods and a footer with the actions. */
public class OrderAdapter extends BaseNodeAdapter {

    public OrderAdapter() {
        addFullSpanNodeProvider(new OrderTitleProvider());
        addNodeProvider(new OrderDetailProvider());
        addFooterNodeProvider(new OrderFooterProvider());
    }

    /**
     * A title gives 0, goods give 1, and every other node, the footer among them, gives 2; the
     * adapter hands the node to the provider whose item type equals that number.
     */
    @Override
    protected int getItemType(List<? extends BaseNode> data, int position) {
        BaseNode node = data.get(position);
        if (node instanceof OrderTitle) {
            return 0;
        } else if (node instanceof OrderGoods) {
            return 1;
        } else {
            return 2;
        }
    }
}
