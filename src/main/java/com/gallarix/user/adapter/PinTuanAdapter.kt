/*
 * Binds group-buy cards: the image, group size text, product name, group price, struck-through
 * market price and item.red. Each card's minimum width is set to a third of the screen width less
 * a 20dp margin.
 */
package com.gallarix.user.adapter

import android.graphics.Paint
import android.widget.ImageView
import android.widget.TextView

import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gallarix.user.R
import com.gallarix.user.model.PinBean
import com.gallarix.user.util.Util

class PinTuanAdapter(layoutResId: Int, data: ArrayList<PinBean>) :
    BaseQuickAdapter<PinBean, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: PinBean) {
        // For example, a 1080px-wide screen at density 3 gives (1080 - 60) / 3 = 340px. Integer
        // division drops any remainder.
        helper.itemView.minimumWidth = (ScreenUtils.getScreenWidth() - SizeUtils.dp2px(20f)) / 3
        Glide.with(context)
            .load(Util.getImageUrl(item.the_img))
            .into(helper.getView<ImageView>(R.id.ig_pin_the_img))
        helper.setText(R.id.tv_pin_person, "${item.person}人开团")
        helper.setText(R.id.tv_pin_product_name, item.product_name)
        helper.setText(R.id.tv_pin_the_price, "¥" + item.the_price)
        helper.setText(R.id.tv_pin_market_price, "¥" + item.market_price)
        val tvPinMarketPrice = helper.getView<TextView>(R.id.tv_pin_market_price)
        val paint = tvPinMarketPrice.paint
        // OR-ing the flag adds strike-through while keeping the paint's other flags.
        paint.flags = paint.flags or Paint.STRIKE_THRU_TEXT_FLAG
        helper.setText(R.id.tv_red_price, "¥" + item.red)
    }
}
