/*
 * Renders a cart group header (view type 0) showing the hospital name, the item count and a group
 * selection mark. Taps on the select and delete icons go to a TitleChildClickListener set from
 * outside, which decides what they change.
 */
package com.gallarix.user.adapter.provider;

import android.text.Html;
import android.view.View;

import com.chad.library.adapter.base.entity.node.BaseNode;
import com.chad.library.adapter.base.provider.BaseNodeProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.gallarix.user.R;
import com.gallarix.user.model.CartTitle;

import org.jetbrains.annotations.NotNull;

public class CartTitleProvider extends BaseNodeProvider {
    public CartTitleProvider() {
        addChildClickViewIds(R.id.iv_item_shopcart_selete, R.id.iv_item_shopcart_delete);
    }

    @Override
    public int getItemViewType() {
        return 0;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_cart_title;
    }

    @Override
    public void convert(@NotNull BaseViewHolder helper, BaseNode baseNode) {
        CartTitle entity = (CartTitle) baseNode;
        // The name is parsed as HTML along with the grey count, so a count of 3 shows as "name
        // (3)". The icon reflects isSelect at bind time only.
        helper.setText(R.id.tv_item_shopcart_hospital, Html.fromHtml(entity.getHospital_name()+"  <font color='#999999'> ("+entity.getCount()+") </font>"))
                .setImageResource(R.id.iv_item_shopcart_selete, entity.isSelect() ? R.drawable.ic_selector : R.drawable.ic_unselector);
    }

    /**
     * Stays null until setOnChildClickListener; taps are then handled by the base provider alone.
     */
    TitleChildClickListener listener;

    public void setOnChildClickListener(TitleChildClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onChildClick(@NotNull BaseViewHolder helper, View view, BaseNode data, int position) {
        // The base handler runs before the listener, and the listener gets the same arguments.
        super.onChildClick(helper, view, data, position);
        if (listener != null) {
            listener.onChildClick(helper, view, data, position);
        }
    }
}
