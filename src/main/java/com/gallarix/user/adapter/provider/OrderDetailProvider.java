/*
 * Renders one ordered product (view type 1) with image, name, spec, unit price, quantity and an
 * order-level summary line. A tap anywhere on the row opens the order detail screen for that
 * product's id.
 */
package com.gallarix.user.adapter.provider;

import android.text.Html;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.entity.node.BaseNode;
import com.chad.library.adapter.base.provider.BaseNodeProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.gallarix.user.R;
import com.gallarix.user.model.OrderGoods;
import com.gallarix.user.util.Util;

import org.jetbrains.annotations.NotNull;

public class OrderDetailProvider extends BaseNodeProvider {

    @Override
    public int getItemViewType() {
        return 1;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_order_goods;
    }

    private String mFormart1 = "¥ %1$s";
    private String mFormart2 = "x %1$s";
    private String mFormart3 = "规格 ：%1$s";
    /**
     * The field is shared by every row this provider binds and is overwritten on each convert, so
     * it only ever holds the quantity of the row bound last.
     */
    private int mNum = 0;
    @Override
    public void convert(@NotNull BaseViewHolder helper, BaseNode baseNode) {
        OrderGoods entity = (OrderGoods) baseNode;
        mNum = entity.getThe_num();
        Glide.with(getContext()).load(Util.INSTANCE.getImageUrl(entity.getSmall_img())).into((ImageView) helper.getView(R.id.iv_item_order_image));
        helper.setText(R.id.tv_item_order_name,entity.getProduct_name())
                .setText(R.id.tv_item_order_space,String.format(mFormart3,entity.getProductpoa_name()))
                .setText(R.id.tv_item_order_price,String.format(mFormart1,String.format("%.2f",entity.getThe_price())))
                .setText(R.id.tv_item_order_num,String.format(mFormart2, mNum));
        // The summary uses getNum and getTotalPrice, not this row's quantity and unit price. A
        // count of 3 and a total of 45 give "共 3 件商品合计: ¥ 45.00".
        String formart1 = "共<font color='#FF9D3B'> %1$s </font>件商品合计:<font color='#FF9D3B'> ¥ %2$s";
        helper.setText(R.id.tv_item_order_total, Html.fromHtml(String.format(formart1, entity.getNum(),String.format("%.2f",entity.getTotalPrice()))));

    }

    /**
     * This is onClick, not onChildClick: it fires for a tap on the whole item, and no child ids
     * are registered.
     */
    @Override
    public void onClick(@NotNull BaseViewHolder helper, @NotNull View view, BaseNode data, int position) {
        OrderGoods entity = (OrderGoods)data;
        ARouter.getInstance().build("/app/OrderDetailActivity").withString("iuid",entity.getIUID()).navigation();
    }
}
