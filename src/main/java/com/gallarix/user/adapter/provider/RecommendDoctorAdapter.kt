/*
 * Binds each Doctor in the list to one item view. Glide loads the image from
 * Util.getImageUrl(the_img), and the name, the level and an HTML-rendered note are set as text.
 */
package com.gallarix.user.adapter.provider

import android.text.Html
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gallarix.user.R
import com.gallarix.user.model.Doctor
import com.gallarix.user.util.Util

/**
 * 功能作用：推荐医生
 */
class RecommendDoctorAdapter(layoutResId: Int, data: ArrayList<Doctor>) : BaseQuickAdapter<Doctor, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: Doctor) {

        Glide.with(context)
                .load(Util.getImageUrl(item.the_img))
                .into(helper.getView<ImageView>(R.id.iv_tab1_doctor_image))

        helper.setText(R.id.tv_tab1_doctor_name, item.name)
            .setText(R.id.tv_tab1_doctor_level, item.the_level)
            .setText(R.id.tv_tab1_doctor_note, Html.fromHtml(item.the_note ?: ""))
    }
}
