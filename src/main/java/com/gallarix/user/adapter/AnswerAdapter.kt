/*
 * BaseQuickAdapter for DoctorContent rows. convert uses Glide to load the image from the URL that
 * Util.getImageUrl builds out of the_img, then sets the title and the preview text.
 */
package com.gallarix.user.adapter

import android.widget.ImageView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gallarix.user.R
import com.gallarix.user.model.DoctorContent
import com.gallarix.user.util.Util

class AnswerAdapter(layoutResId: Int, data: ArrayList<DoctorContent>) : BaseQuickAdapter<DoctorContent, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: DoctorContent) {
        Glide.with(context).load(Util.getImageUrl(item.the_img)).into(helper.getView<ImageView>(R.id.iv_item_tab1_image))
        helper.setText(R.id.tv_item_tab1_title, item.the_title)
        helper.setText(R.id.tv_item_tab1_content, item.show_text)
        // The tag view is hidden on every bind, so no row of this adapter shows it, whatever state
        // a recycled view had.
        helper.setVisible(R.id.tv_item_tab1_tag, false)
    }

}
