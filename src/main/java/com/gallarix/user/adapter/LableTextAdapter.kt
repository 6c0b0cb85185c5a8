/*
 * Binds each CommunityLabelInfo to a text view, drawing it with the blue frame and primary text
 * color when isSelect is true and with the gray frame otherwise.
 */
package com.gallarix.user.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gallarix.user.R
import com.gallarix.user.model.CommunityLabelInfo

/**
 * The topic labels a post can carry; a tap selects or deselects one (LableTextAdapterClickListener).
 */
class LableTextAdapter(layoutResId: Int, data: ArrayList<CommunityLabelInfo>) :
    BaseQuickAdapter<CommunityLabelInfo, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: CommunityLabelInfo) {
        val lableName = helper.getView<TextView>(R.id.tv_lable_name)
        lableName.text = item.name
        // The style is derived from the item on every bind, so a changed isSelect shows once the
        // row is rebound.
        if (item.isSelect) {
            lableName.background = context.resources.getDrawable(R.drawable.shape_blue_frame_25, null)
            lableName.setTextColor(context.resources.getColor(R.color.colorPrimary, null))
        } else {
            lableName.background = context.resources.getDrawable(R.drawable.shape_gray_frame_25, null)
            lableName.setTextColor(context.resources.getColor(R.color.color_9FA0A0, null))
        }
        // A new listener replaces the old one on each bind, so a recycled view acts on the item it
        // now shows.
        lableName.setOnClickListener(LableTextAdapterClickListener(lableName, this, item, helper))
    }
}
