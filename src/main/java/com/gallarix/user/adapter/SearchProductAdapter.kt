/*
 * Binds each search result to a list row. The image is loaded when present and cleared otherwise.
 * The title and price are shown only when they have values, and view and purchase counts are
 * written for every row.
 */
package com.gallarix.user.adapter

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gallarix.user.R
import com.gallarix.user.model.SearchInfoBean
import com.gallarix.user.util.GlideUtil
import com.gallarix.user.view.RoundImageView

class SearchProductAdapter(layoutResId: Int, data: ArrayList<SearchInfoBean>) :
    BaseQuickAdapter<SearchInfoBean, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: SearchInfoBean) {
        item.the_img?.let{ GlideUtil.loadImage(context, it, helper.getView<RoundImageView>(R.id.riv_item_img)) }
        // Clearing the image when there is none stops a reused row from keeping the previous
        // item's picture.
        if (item.the_img == null) Glide.with(context).clear(helper.getView<RoundImageView>(R.id.riv_item_img))
        // Visibility is set in both branches because rows are reused, and a null or empty title
        // hides the view.
        if (item.title==null || item.title.length==0) {
            helper.setVisible(R.id.tv_product_title,false)
        }else{
            helper.setVisible(R.id.tv_product_title,true)
            helper.setText(R.id.tv_product_title,item.title)
        }
        if (item.the_price != null){
            helper.setVisible(R.id.tv_the_price,true)
            // The price is shown as its Double value, so a price of 12 is displayed as 12.0.
            helper.setText(R.id.tv_the_price,"${item.the_price.toDouble()}")
        }else{
            helper.setVisible(R.id.tv_the_price,false)
        }
        helper.setText(R.id.tv_note,"浏览: ${item.click_num}  已购:${item.sale_num}")
    }
}
