/*
 * Binds product rows on an order confirmation list: the product image, name and chosen option, a
 * price label with its amount, and the quantity. The row shows a prepayment or a unit price
 * depending only on whether product_first equals exactly 0.0.
 */
package com.gallarix.user.adapter

import android.widget.ImageView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gallarix.user.R
import com.gallarix.user.model.OrderProduct
import com.gallarix.user.util.Util

class OrderProductAdapter(layoutResId: Int, data: ArrayList<OrderProduct>) :
    BaseQuickAdapter<OrderProduct, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: OrderProduct) {
        Glide.with(context)
            .load(Util.getImageUrl(item.product_img))
            .into(helper.getView<ImageView>(R.id.iv_item_confirm_image))

        // For example, product_first 0.0 with product_price 12.5 gives the label 单价： and the
        // formatted 12.5 after ¥. Any other product_first shows 预付款 and its own formatted amount,
        // because both text fields use the same test.
        helper.setText(R.id.tv_item_confirm_name, item.product_name)
        helper.setText(R.id.tv_item_confirm_space, "已选择：" + item.product_poa_name)
        //有预付款时显示预付款标签，否则显示单价
        helper.setText(
            R.id.tv_item_confirm_type,
            if (item.product_first == 0.0) "单价：" else "预付款 ："
        )
        //有预付款时显示预付款金额，否则显示单价金额
        helper.setText(
            R.id.tv_item_confirm_price,
            "¥ " + if (item.product_first == 0.0) Util.getFormartPrice(item.product_price) else Util.getFormartPrice(
                item.product_first
            )
        )
        helper.setText(R.id.tv_item_confirm_count, "x " + item.product_number)
    }
}
