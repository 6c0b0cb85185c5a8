/*
 * Binds PromotionModel items into an image, a current price, and a market price drawn with a
 * strike-through line.
 */
package com.gallarix.user.adapter

import android.graphics.Paint
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gallarix.user.R
import com.gallarix.user.model.PromotionModel
import com.gallarix.user.util.Util

class PromotionAdapter(layoutResId: Int, data: ArrayList<PromotionModel>) :
    BaseQuickAdapter<PromotionModel, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: PromotionModel) {
        Glide.with(context).load(Util.getImageUrl(item.the_img))
            .into(helper.getView<ImageView>(R.id.ig_item_for_starters))
        // Both prices are joined to the yen sign as-is, without Util price formatting.
        helper.setText(R.id.tv_the_price, "¥" + item.the_price)
        helper.setText(R.id.tv_market_price, "¥" + item.market_price)
        // The flag is OR-ed into the TextView's own Paint, so any flags already set on it stay in
        // place.
        val textPaint = helper.getView<TextView>(R.id.tv_market_price).paint
        // Strike-through is added to the existing paint flags on every bind.
        textPaint.flags = textPaint.flags or Paint.STRIKE_THRU_TEXT_FLAG
    }
}
