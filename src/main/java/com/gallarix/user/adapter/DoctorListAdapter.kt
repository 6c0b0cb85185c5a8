/*
 * Binds Doctor items into rows with an image and name, level and note text.
 */
package com.gallarix.user.adapter

import android.widget.ImageView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gallarix.user.R
import com.gallarix.user.model.Doctor
import com.gallarix.user.util.Util

class DoctorListAdapter(layoutResId: Int, data: ArrayList<Doctor>) :
    BaseQuickAdapter<Doctor, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: Doctor) {
        // Loads the_img, unlike DoctorAdapter's ad_img for the same Doctor type, and uses no error
        // placeholder or transform.
        Glide.with(context).load(Util.getImageUrl(item.the_img))
            .into(helper.getView<ImageView>(R.id.iv_item_image))
        helper.setText(R.id.tv_item_name, item.name)
        helper.setText(R.id.tv_item_level, item.the_level)
        helper.setText(R.id.tv_item_note, item.the_note)

    }

}
