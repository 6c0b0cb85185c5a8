/*
 * Binds ProductLikeBean items into image, name, note and price views.
 */
package com.gallarix.user.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gallarix.user.R
import com.gallarix.user.model.ProductLikeBean
import com.gallarix.user.util.Util

class ProductLikeAdapter(layoutResId:Int,data:ArrayList<ProductLikeBean>): BaseQuickAdapter<ProductLikeBean, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: ProductLikeBean) {
        // The small_img path is passed through Util.getImageUrl before Glide loads it into the
        // row's image view.
        Glide.with(context)
            .load(Util.getImageUrl(item.small_img))
            .into(helper.getView<ImageView>(R.id.iv_item_product_image))
        helper.setText(R.id.tv_item_product_name,item.name)
        helper.setText(R.id.tv_item_product_other,item.note)
        // The money field is shown as given, with no currency prefix or formatting applied.
        helper.setText(R.id.tv_item_product_price,item.money)
    }
}
