/*
 * Draws one child category row, where the active flag alone chooses between the selected look
 * (background shown, primary text color) and the plain look (background hidden, gray text).
 * SpecialareLeftAdapter sets these flags before binding and on taps.
 */
package com.gallarix.user.adapter

import android.view.View
import android.widget.LinearLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gallarix.user.R
import com.gallarix.user.model.SpecialInfo

class SpecialareLeftChildAdapter(layoutResId: Int, data: ArrayList<SpecialInfo>) :
    BaseQuickAdapter<SpecialInfo, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: SpecialInfo) {
        // Both branches set the background and the text color, so a reused row never keeps another
        // child's look.
        if (item.active) {
            helper.getView<LinearLayout>(R.id.ll_area_bg).setVisibility(View.VISIBLE)
            helper.setTextColor(R.id.tv_area_child_name,context.getColor(R.color.colorPrimary))
        } else {
            helper.getView<LinearLayout>(R.id.ll_area_bg).setVisibility(View.GONE)
            helper.setTextColor(R.id.tv_area_child_name,context.getColor(R.color.color_4D4D4D))

        }
        helper.setText(R.id.tv_area_child_name,item.name)

    }
}
