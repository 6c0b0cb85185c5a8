/*
 * Binds each ordered goods row. Glide loads the small image from the URL that Util.getImageUrl
 * builds, and the name, specification, price and quantity go into the row's text views.
 */
package com.gallarix.user.adapter

import android.widget.ImageView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gallarix.user.R
import com.gallarix.user.model.OrderGoods
import com.gallarix.user.util.Util

class OrderGoodsAdapter(layoutResId: Int, data: ArrayList<OrderGoods>) :
    BaseQuickAdapter<OrderGoods, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: OrderGoods) {
        Glide.with(context)
            .load(Util.getImageUrl(item.small_img))
            .into(helper.getView<ImageView>(R.id.iv_orderlist_image))

        helper.setText(R.id.tv_orderlist_name, item.product_name)
        // Prefixes are joined by plain string concatenation, and the_price gets no number
        // formatting, unlike the confirmation list.
        helper.setText(R.id.tv_item_order_detail_space, "规格：" + item.productpoa_name)
        helper.setText(R.id.tv_orderlist_price, "¥ " + item.the_price)
        helper.setText(R.id.tv_orderlist_number, "x " + item.the_num)
    }
}
