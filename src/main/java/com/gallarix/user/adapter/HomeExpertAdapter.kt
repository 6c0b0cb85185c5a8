/*
 * Binds a home-page doctor card: head image, name, level, hospital, specialty and ask tags. Each
 * text view is hidden when its value is null or empty, and the tag row when its list is null or
 * empty. The divider line is hidden under the last card only.
 */
package com.gallarix.user.adapter

import android.view.View
import android.widget.LinearLayout
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gallarix.user.R
import com.gallarix.user.model.IndexDoctors
import com.gallarix.user.util.GlideUtil
import com.gallarix.user.view.RoundImageView
import com.gallarix.user.view.ViewUtil

class HomeExpertAdapter(layoutResId: Int, data: ArrayList<IndexDoctors>) : BaseQuickAdapter<IndexDoctors, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: IndexDoctors) {
        // A null head_img skips loading and shows the default ic_defaultuser.
        val head_img = item.head_img
        if (head_img != null) {
            GlideUtil.loadImage(
                context,
                head_img,
                helper.getView<RoundImageView>(R.id.riv_item_expert_head_img)
            )
        } else {
            // Clearing first stops an earlier Glide request for this recycled view from replacing
            // the default image set next.
            Glide.with(context).clear(helper.getView<RoundImageView>(R.id.riv_item_expert_head_img))
            helper.setImageResource(R.id.riv_item_expert_head_img, R.drawable.ic_defaultuser)
        }
        if (!item.name.isNullOrEmpty()) {
            helper.setVisible(R.id.tv_item_expert_name, true)
            helper.setText(R.id.tv_item_expert_name, item.name)
        } else {
            helper.setVisible(R.id.tv_item_expert_name, false)
        }
        if (!item.the_level.isNullOrEmpty()) {
            helper.setVisible(R.id.tv_item_the_level, true)
            helper.setText(R.id.tv_item_the_level, item.the_level)
        } else {
            helper.setVisible(R.id.tv_item_the_level, false)
        }

        if (!item.hospital.isNullOrEmpty()) {
            helper.setVisible(R.id.tv_item_expert_hospital, true)
            helper.setText(R.id.tv_item_expert_hospital, item.hospital)
        } else {
            helper.setVisible(R.id.tv_item_expert_hospital, false)
        }

        if (!item.the_spec.isNullOrEmpty()) {
            helper.setVisible(R.id.tv_item_expert_note, true)
            // The specialty gets a fixed label prefix before the text.
            helper.setText(R.id.tv_item_expert_note, "擅长: ${item.the_spec}")
        } else {
            helper.setVisible(R.id.tv_item_expert_note, false)
        }

        // An empty list is treated like null, so the tag row shows only when at least one ask
        // entry exists.
        if (item.ask != null && item.ask!!.size > 0) {
            helper.setVisible(R.id.ll_tv_ask, true)
            ViewUtil().setAskTextView(context, item.ask!!, helper.getView<LinearLayout>(R.id.ll_tv_ask))
        } else {
            helper.setVisible(R.id.ll_tv_ask, false)
        }
        // 最后一项不显示分隔线
        if (getItemPosition(item) == data.size - 1) {
            helper?.getView<View>(R.id.line_view)?.visibility = View.GONE
        }else{
            // Resetting to visible is needed because a recycled view may come from the former last
            // row.
            helper?.getView<View>(R.id.line_view)?.visibility = View.VISIBLE
        }


    }


}
