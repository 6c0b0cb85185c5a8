/*
 * Binds ProductRight items into an image, a name, a tag line and a price.
 */
package com.gallarix.user.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gallarix.user.R
import com.gallarix.user.model.ProductRight
import com.gallarix.user.util.Util

class ProductRightAdapter(layoutResId: Int, data: ArrayList<ProductRight>) : BaseQuickAdapter<ProductRight, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: ProductRight) {
        // The image comes from the url field, resolved through Util.getImageUrl.
        Glide.with(context).load(Util.getImageUrl(item.url))
            .into(helper.getView<ImageView>(R.id.iv_item_doctor3_image))
        helper.setText(R.id.tv_item_doctor3_name, item.name)
        // The space field fills the tag view.
        helper.setText(R.id.tv_item_doctor3_tag, item.space)
        // The price is formatted by Util.getFormartPrice and then prefixed with a yen sign and a
        // space.
        helper.setText(R.id.tv_item_doctor3_price, "¥ " + Util.getFormartPrice(item.price))
    }
}
