/*
 * Binds Doctor items into rows: Glide loads the ad_img image with rounded corners and an error
 * placeholder, and the name, level and note go into text views.
 */
package com.gallarix.user.adapter

import android.widget.ImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gallarix.user.R
import com.gallarix.user.model.Doctor
import com.gallarix.user.util.Util

class DoctorAdapter(layoutResId: Int, data: ArrayList<Doctor>) : BaseQuickAdapter<Doctor, BaseViewHolder>(layoutResId, data) {
    /**
     * Built once per adapter and reused for every row: failed loads show ic_album, and images get
     * corners rounded with a radius of 20 pixels.
     */
    private val options = RequestOptions()
            .error(R.drawable.ic_album)
            .transform(RoundedCorners(20))

    override fun convert(helper: BaseViewHolder, item: Doctor) {
        // The raw ad_img passes through Util.getImageUrl before loading.
        Glide.with(context).load(Util.getImageUrl(item.ad_img))
                .apply(options)
                .into(helper.getView<ImageView>(R.id.iv_item_doctor_image))
        helper.setText(R.id.iv_item_doctor_name, item.name)
        helper.setText(R.id.iv_item_doctor_title, item.the_level)
        helper.setText(R.id.iv_item_doctor_other, item.the_note)

    }

}
