/*
 * Binds cart items on the group-buy confirm screen, showing image, name, spec, unit price and
 * quantity; the shown price falls back to the regular price when firstMoney is zero.
 */
package com.gallarix.user.adapter

import android.widget.ImageView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gallarix.user.R
import com.gallarix.user.model.ShopCart
import com.gallarix.user.util.Util

class PuzzlePiecePayAdapter(layoutResId: Int , data: ArrayList<ShopCart>) :
        BaseQuickAdapter<ShopCart, BaseViewHolder>(layoutResId, data) {



    override fun convert(helper: BaseViewHolder, item: ShopCart) {
        Glide.with(context).load(Util.getImageUrl(item.productImg)).into(helper.getView<ImageView>(R.id.iv_item_confirm_image))
        helper.setText(R.id.tv_item_confirm_name, item.productName)
        helper.setText(R.id.tv_item_confirm_space, item.productpoaName)
        // Only an exact 0.0 firstMoney selects thePrice; any other value, even a tiny one, is
        // shown instead. Both go through Util.getFormartPrice.
        helper.setText(R.id.tv_item_confirm_price, "¥ " + if (item.firstMoney == 0.0) Util.getFormartPrice(item.thePrice) else Util.getFormartPrice(item.firstMoney))
        helper.setText(R.id.tv_item_confirm_count, "x " + item.theNum)
    }

}
