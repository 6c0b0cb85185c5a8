/*
 * Binds SpecialProductInfo items into an image, a name, the price text, an optional member-price
 * line, and a combined line of view and purchase counts.
 */
package com.gallarix.user.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gallarix.user.R
import com.gallarix.user.model.SpecialProductInfo
import com.gallarix.user.util.Util

class ProductAreaRightAdapter(layoutId:Int, data:ArrayList<SpecialProductInfo>) : BaseQuickAdapter<SpecialProductInfo, BaseViewHolder>(layoutId, data) {
    override fun convert(helper: BaseViewHolder, item: SpecialProductInfo) {
        Glide.with(context).load(Util.getImageUrl(item.small_img))
            .into(helper.getView<ImageView>(R.id.rig_item_area))
        helper.setText(R.id.tv_product_area_name, item.name)
        helper.setText(R.id.tv_the_price, item.the_price_text)

        // The member-price line shows only when the price text is non-empty and vip_flag is 1.
        // Every other case hides it with GONE, so it takes no space. Each branch sets visibility
        // explicitly, so a reused row never keeps the previous item's state.
        if (!item.the_price_text.isNullOrEmpty()) {
            if (item.vip_flag == 1) {
                helper.getView<TextView>(R.id.tv_the_price_text).visibility = View.VISIBLE
                helper.setText(R.id.tv_the_price_text, "会员￥ " + Util.getDoubleTwoDigits(item.vip_money))
            } else {
                helper.getView<TextView>(R.id.tv_the_price_text).visibility = View.GONE
            }
        }else{
            helper.getView<TextView>(R.id.tv_the_price_text).visibility = View.GONE
        }

        // Both counts share one text view, separated by two spaces.
        helper.setText(R.id.tv_product_look_sale_num,"浏览:"+item.click_num+"  已购:"+item.sale_num)
    }
}
