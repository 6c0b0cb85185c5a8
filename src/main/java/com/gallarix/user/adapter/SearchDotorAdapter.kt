/*
 * Binds one doctor search hit. The head image loads through GlideUtil, and the name, level,
 * hospital and note views each show only when their text is non-empty. A row of ask tags is built
 * by ViewUtil into a LinearLayout. Visibility is set in both directions on every bind, so a
 * recycled row never shows another doctor's fields.
 */
package com.gallarix.user.adapter

import android.widget.LinearLayout
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gallarix.user.R
import com.gallarix.user.model.SearchInfoBean
import com.gallarix.user.util.GlideUtil
import com.gallarix.user.view.RoundImageView
import com.gallarix.user.view.ViewUtil

class SearchDotorAdapter(layoutResId: Int, data: ArrayList<SearchInfoBean>) : BaseQuickAdapter<SearchInfoBean, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: SearchInfoBean) {
        val the_img = item.the_img
        // Only null is tested here, so an empty the_img is still passed to GlideUtil.loadImage.
        if (the_img != null) {
            GlideUtil.loadImage(context, the_img, helper.getView<RoundImageView>(R.id.riv_item_expert_head_img))
        } else {
            // Clearing cancels any pending load and removes the previous doctor's picture from the
            // recycled view; no default drawable is set.
            Glide.with(context).clear(helper.getView<RoundImageView>(R.id.riv_item_expert_head_img))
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
        if (!item.the_note.isNullOrEmpty()) {
            helper.setVisible(R.id.tv_item_expert_note, true)
            // The note gets a fixed prefix. For example, a note of "skin" is shown as "擅长: skin".
            helper.setText(R.id.tv_item_expert_note, "擅长: " + item.the_note)
        } else {
            helper.setVisible(R.id.tv_item_expert_note, false)
        }

        //标签
        if (item.ask != null && item.ask!!.size > 0) {
            helper.setVisible(R.id.ll_tv_ask, true)
            // A new ViewUtil fills the container from ask on each bind, and the container is shown
            // only when ask has at least one entry.
            ViewUtil().setAskTextView(context, item.ask!!, helper.getView<LinearLayout>(R.id.ll_tv_ask))
        } else {
            helper.setVisible(R.id.ll_tv_ask, false)
        }
    }
}
