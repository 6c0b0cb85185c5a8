/*
 * Shows left-column tab names in a popup and marks the chosen tab by setting the text view's
 * selected state from isSelect.
 */
package com.gallarix.user.adapter

import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gallarix.user.R
import com.gallarix.user.model.ExpertTab1

class PopuLeftAdapter(layoutResId: Int, data: ArrayList<ExpertTab1>) :
    BaseQuickAdapter<ExpertTab1, BaseViewHolder>(layoutResId, data) {

    /**
     * Holds only the text view of the most recently bound row, since convert reassigns it on each
     * call.
     */
    private lateinit var mTvTab: TextView

    override fun convert(helper: BaseViewHolder, item: ExpertTab1) {
        mTvTab = helper.getView(R.id.tv_item_search2_popu_left)

        mTvTab.text = item.name
        mTvTab.isSelected = item.isSelect
    }
}
