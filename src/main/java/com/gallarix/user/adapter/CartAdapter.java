/*
 * Renders a cart as a node tree: CartTitle nodes are type 0 and span the full row, CartGoods nodes
 * are type 1, and any other node, such as a footer, is type 2. The two providers are kept in
 * fields so callers can attach child-click listeners to them after construction.
 */
package com.gallarix.user.adapter;

import com.chad.library.adapter.base.BaseNodeAdapter;
import com.chad.library.adapter.base.entity.node.BaseNode;
import com.gallarix.user.adapter.provider.CartDetailProvider;
import com.gallarix.user.adapter.provider.CartFooterProvider;
import com.gallarix.user.adapter.provider.CartTitleProvider;
import com.gallarix.user.adapter.provider.DetailChildClickListener;
import com.gallarix.user.adapter.provider.TitleChildClickListener;
import com.gallarix.user.model.CartGoods;
import com.gallarix.user.model.CartTitle;

import java.util.List;

public class CartAdapter extends BaseNodeAdapter {

    CartTitleProvider cartTitleProvider;
    CartDetailProvider cartDetailProvider;

    public CartAdapter() {
        cartTitleProvider = new CartTitleProvider();
        addFullSpanNodeProvider(cartTitleProvider);

        cartDetailProvider = new CartDetailProvider();
        addNodeProvider(cartDetailProvider);

        // The footer provider is not stored in a field, so this class offers no way to set a
        // listener on it.
        addFooterNodeProvider(new CartFooterProvider());


    }

    @Override
    protected int getItemType(List<? extends BaseNode> data, int position) {
        BaseNode node = data.get(position);
        if (node instanceof CartTitle) {
            return 0;
        } else if (node instanceof CartGoods) {
            return 1;
        } else {
            return 2;
        }
    }

    /**
     * Passes the listener straight to the title provider built in the constructor.
     */
    public void setOnTitleChildClickListener(TitleChildClickListener listener) {
        cartTitleProvider.setOnChildClickListener(listener);
    }

    /**
     * Passes the listener straight to the detail provider built in the constructor.
     */
    public void setOnDetailChildClickListener(DetailChildClickListener listener) {
        cartDetailProvider.setOnChildClickListener(listener);
    }
}
