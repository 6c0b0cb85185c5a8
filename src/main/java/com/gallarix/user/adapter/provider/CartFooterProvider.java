/*
 * Supplies the bottom row (view type 2) of the cart list. convert binds nothing, so
 * item_cart_bottom appears exactly as its layout defines it.
 */
package com.gallarix.user.adapter.provider;

import com.chad.library.adapter.base.entity.node.BaseNode;
import com.chad.library.adapter.base.provider.BaseNodeProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.gallarix.user.R;

import org.jetbrains.annotations.NotNull;

public class CartFooterProvider extends BaseNodeProvider {
    @Override
    public int getItemViewType() {
        return 2;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_cart_bottom;
    }

    @Override
    public void convert(@NotNull BaseViewHolder helper, BaseNode baseNode) {

    }
}
