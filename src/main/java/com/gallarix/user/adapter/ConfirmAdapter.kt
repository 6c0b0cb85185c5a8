/*
 * Binds each cart item on the order confirmation list: the product image, name, optional promotion
 * label, chosen spec, a price line and the quantity. The price line depends on firstMoney: 0.0
 * means a plain unit price, and any other value means a prepayment. Both the label and the amount
 * come from that one test.
 */
package com.gallarix.user.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gallarix.user.R
import com.gallarix.user.model.ShopCart
import com.gallarix.user.util.Util

class ConfirmAdapter(layoutResId: Int, data: ArrayList<ShopCart>) : BaseQuickAdapter<ShopCart, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: ShopCart) {
        Glide.with(context).load(Util.getImageUrl(item.productImg)).into(helper.getView<ImageView>(R.id.iv_item_confirm_image))
        helper.setText(R.id.tv_item_confirm_name, item.productName)
        // An empty promotion_name hides the label with GONE.
        if (item!!.promotion_name.length > 0) {
            helper.setText(R.id.tv_item_promotion_name, item!!.promotion_name)
            helper.getView<TextView>(R.id.tv_item_promotion_name).visibility = View.VISIBLE
        } else {
            helper.getView<TextView>(R.id.tv_item_promotion_name).visibility = View.GONE
        }
        helper.setText(R.id.tv_item_confirm_space, "已选择 : " + item.productpoaName);
        helper.setText(R.id.tv_item_confirm_type, if (item.firstMoney == 0.0) "单价：" else "预付款 ：")
        // Example: with thePrice 59.0 and firstMoney 0.0, the row shows "单价：" and "¥ " plus
        // getFormartPrice(59.0). With firstMoney 20.0 it shows "预付款 ：" and "¥ " plus
        // getFormartPrice(20.0).
        val thePrice = if (item.firstMoney == 0.0) item.thePrice else item.firstMoney
        helper.setText(R.id.tv_item_confirm_price, "¥ ${Util.getFormartPrice(thePrice)}")
        helper.setText(R.id.tv_item_confirm_count, "x ${item.theNum}")
    }
}
