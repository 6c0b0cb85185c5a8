/*
 * Binds a promotion product row: the main image, an optional label image overlay, the name, and a
 * price prefixed with a yuan sign.
 */
package com.gallarix.user.adapter

import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gallarix.user.R
import com.gallarix.user.model.PromotionModel
import com.gallarix.user.util.Util

class ForStartersTopAdapter(layoutResId: Int, data: ArrayList<PromotionModel>) : BaseQuickAdapter<PromotionModel, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: PromotionModel) {
        //商品图片
        if (item.the_img!=null){
            Glide.with(context).load(Util.getImageUrl(item.the_img)).into(helper.getView<ImageView>(R.id.iv_item_promotiongoods_image))
        }
        // A null or empty lable_img counts as length 0, which hides the tag.
        if((item.lable_img?.length ?: 0) > 0){
            Glide.with(context).load(Util.getImageUrl(item.lable_img)).into(helper.getView<ImageView>(R.id.ig_forstarter_tag))
            helper.getView<ImageView>(R.id.ig_forstarter_tag).visibility=View.VISIBLE
        }else{
            // Clearing cancels any pending load into the recycled tag view, so an image requested
            // for an earlier row cannot appear after the view is hidden.
            Glide.with(context).clear(helper.getView<ImageView>(R.id.ig_forstarter_tag))
            helper.getView<ImageView>(R.id.ig_forstarter_tag).visibility=View.GONE
        }
        //商品名字
        if (item.name!=null){
            helper.setText(R.id.tv_item_promotiongoods_name, item.name)
        }
        //商品价格

        if (item.the_price !=null){
            // Concatenation turns the price into text, so a price of 99 shows as ￥99.
            helper.setText(R.id.tv_item_promotiongoods_price, "￥"+item.the_price)
        }else{
            helper.setText(R.id.tv_item_promotiongoods_price, "￥"+item.the_price)
        }

    }
}
