/*
 * Fills a shopping-cart row from a ShopCart item: hospital, image, product and spec names,
 * formatted price, quantity and selection icon. The prepayment text is filled only when
 * projectFlag and firstMoneyFlag both equal 1. The minus control is enabled only while the
 * quantity is above 1.
 */
package com.gallarix.user.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gallarix.user.R
import com.gallarix.user.model.ShopCart
import com.gallarix.user.util.Util

class ShopCartAdapter(layoutResId: Int, data: ArrayList<ShopCart>) :
    BaseQuickAdapter<ShopCart, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: ShopCart) {
        helper.setText(R.id.tv_item_shopcart_hospital, item.hospitalName)
        Glide.with(context).load(Util.getImageUrl(item.productImg))
            .into(helper.getView<ImageView>(R.id.iv_item_shopcart_image))
        helper.setText(R.id.tv_item_shopcart_name, item.productName)
        helper.setText(R.id.tv_item_shopcart_space,item.productpoaName)
        helper.setText(R.id.tv_item_shopcart_price, "¥ ${Util.getFormartPrice(item.thePrice)}")
        if (item.projectFlag == 1 && item.firstMoneyFlag == 1) {
            //如果支持预付款显示预付款
            helper.setText(R.id.tv_item_shopcart_frist, "(预付款)  ¥ ${Util.getFormartPrice(item.firstMoney)}")
        } else {
            // Empty text is written here so a reused row does not keep another item's prepayment
            // line.
            helper.setText(R.id.tv_item_shopcart_frist, "")
        }
        helper.setText(R.id.et_item_shopcart_input,item.theNum.toString())
        // A theNum of 2 enables the minus control, and a theNum of 1 disables it.
        helper.setEnabled(R.id.tv_item_shopcart_minus,item.theNum > 1)
        helper.setImageResource(R.id.iv_item_shopcart_selete,
            if (item.isSlelect) R.drawable.ic_selector else R.drawable.ic_unselector)
    }

}
