/*
 * Binds a Banner to a navigation row by loading its image through Util.getImageUrl and showing its
 * title.
 */
package com.gallarix.user.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gallarix.user.R
import com.gallarix.user.model.Banner
import com.gallarix.user.util.Util

class ShopNavAdapter(layoutResId: Int, data: ArrayList<Banner>) :
    BaseQuickAdapter<Banner, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: Banner) {
        Glide.with(context).load(Util.getImageUrl(item.theImg))
            .into(helper.getView<ImageView>(R.id.riv_item_the_img))
        // String interpolation turns a null title into the text "null" rather than leaving the
        // view empty.
        helper.setText(R.id.tv_title, "${item.title}")
    }
}
