/*
 * Shows right-column tab names and copies each item's isSelect into the text view's selected state
 * on every bind.
 */
package com.gallarix.user.adapter

import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gallarix.user.R
import com.gallarix.user.model.ExpertTab

class PopuRightAdapter(layoutResId: Int, data: ArrayList<ExpertTab>) :
    BaseQuickAdapter<ExpertTab, BaseViewHolder>(layoutResId, data) {

    /**
     * Reassigned on every convert call, so it refers only to the last bound row.
     */
    private lateinit var mTvTab: TextView

    override fun convert(helper: BaseViewHolder, item: ExpertTab) {
        mTvTab = helper.getView(R.id.tv_item_search2_popu_right)

        mTvTab.text = item.name
        mTvTab.isSelected = item.isSelect
    }
}
