/*
 * Renders one product row (view type 1) under a cart group, with image, name, spec, quantity,
 * selection mark, unit price and line total. Taps on the select mark and the minus and plus
 * buttons go to a listener supplied from outside. Any change of selection or quantity happens
 * there and reaches the screen when the node is rebound.
 */
package com.gallarix.user.adapter.provider;

import android.text.Html;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.entity.node.BaseNode;
import com.chad.library.adapter.base.provider.BaseNodeProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.gallarix.user.R;
import com.gallarix.user.model.CartGoods;
import com.gallarix.user.util.Util;

import org.jetbrains.annotations.NotNull;

public class CartDetailProvider extends BaseNodeProvider {
    public CartDetailProvider(){
        // Only these three views report child clicks; taps elsewhere on the row are not forwarded.
        addChildClickViewIds(R.id.iv_item_shopcart_detail_selete,R.id.tv_item_shopcart_minus,R.id.tv_item_shopcart_plus);
    };

    @Override
    public int getItemViewType() {
        return 1;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_cart_goods;
    }

    @Override
    public void convert(@NotNull BaseViewHolder helper, BaseNode baseNode) {
        CartGoods entity = (CartGoods) baseNode;
        Glide.with(getContext()).load(Util.INSTANCE.getImageUrl(entity.getProduct_img())).into((ImageView) helper.getView(R.id.iv_item_shopcart_image));
        // The minus button is enabled only while the quantity is above 1, so a row at 1 cannot be
        // decreased from here. The selection icon is chosen from isSelect on each bind.
        helper.setText(R.id.tv_item_shopcart_name,entity.getProduct_name())
                .setText(R.id.tv_item_shopcart_space,"规格 : "+entity.getProductpoa_name())
                .setText(R.id.et_item_shopcart_input,""+entity.getThe_num())
                .setEnabled(R.id.tv_item_shopcart_minus,entity.getThe_num()>1)
                .setImageResource(R.id.iv_item_shopcart_detail_selete ,entity.isSelect()? R.drawable.ic_selector:R.drawable.ic_unselector);
        String formart1 = "单价：<font color='#FF9D3B'>¥ %s</font>";
        String formart2 = "总价：<font color='#FF9D3B'>¥ %s</font>";
        // Both prices pass through getFormartPrice with "%.2f" and are then shown in orange by
        // Html.fromHtml.
        helper.setText(R.id.tv_item_shopcart_price, Html.fromHtml(String.format(formart1, Util.INSTANCE.getFormartPrice(entity.getThe_price(),"%.2f"))))
                .setText(R.id.tv_item_shopcart_total, Html.fromHtml(String.format(formart2,Util.INSTANCE.getFormartPrice(entity.getTotal_money(),"%.2f"))));
    }

    /**
     * Stays null until setOnChildClickListener is called; until then taps reach only the base
     * provider.
     */
    DetailChildClickListener listener;

    public void setOnChildClickListener( DetailChildClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onChildClick(@NotNull BaseViewHolder helper, View view, BaseNode data, int position) {
        // The base handler runs first, then the listener, which gets the same holder, view, node
        // and position.
        super.onChildClick(helper, view, data, position);
        if (listener != null) {
            listener.onChildClick(helper, view, data, position);
        }
    }
}
