/*
 * Binds Expert items into rows with a round image, name, hospital, speciality and an optional row
 * of label views. Image loading goes through GlideUtil and label views are built by ViewUtil.
 */
package com.gallarix.user.adapter

import android.widget.LinearLayout

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gallarix.user.R
import com.gallarix.user.model.Expert
import com.gallarix.user.util.GlideUtil
import com.gallarix.user.view.RoundImageView
import com.gallarix.user.view.ViewUtil

class ExpertAdapter(layoutResId: Int, data: ArrayList<Expert>) : BaseQuickAdapter<Expert, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: Expert) {
        // With a null theImg no image load is started, and an earlier one and its image are cleared.
        if (item.theImg != null) {
            GlideUtil.loadImage(context, item.theImg, helper.getView<RoundImageView>(R.id.riv_item_expert_image))
        } else {
            Glide.with(context).clear(helper.getView<RoundImageView>(R.id.riv_item_expert_image))
        }
        helper.setText(R.id.tv_item_expert_name, item.name)
        // hospital and departidAll are joined with no separator between them.
        helper.setText(R.id.tv_item_expert_hospital, item.hospital + item.departidAll)
        // The speciality is shown after the fixed "擅长 ：" prefix.
        helper.setText(R.id.tv_item_expert_spec, "擅长 ：" + item.theSpec)
        // Labels show only when the list is non-null and has at least one entry; a null or empty
        // list hides the container.
        if (item.labels != null && item.labels?.size!! > 0) {
            helper.setVisible(R.id.ll_tv_labels, true)
            // A new ViewUtil is created on each bind to fill the container from the labels.
            ViewUtil().setlabelsTextView(context, item.labels, helper.getView<LinearLayout>(R.id.ll_tv_labels), true)
        } else {
            helper.setVisible(R.id.ll_tv_labels, false)
        }
    }


}
