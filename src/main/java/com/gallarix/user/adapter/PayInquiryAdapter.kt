/*
 * Shows one image per string path: Util.getImageUrl turns each path into a URL, and Glide loads it
 * into the row's image view.
 */
package com.gallarix.user.adapter

import android.widget.ImageView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gallarix.user.R
import com.gallarix.user.util.Util

class PayInquiryAdapter(layoutResId: Int, data: ArrayList<String>) :
    BaseQuickAdapter<String, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: String) {
        Glide.with(context)
            .load(Util.getImageUrl(item))
            .into(helper.getView<ImageView>(R.id.iv_item_payinquiry_image))
    }
}
