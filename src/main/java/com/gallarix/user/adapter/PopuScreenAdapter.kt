/*
 * Shows filter option names and sets each text view's selected state from the item's isSelect flag
 * on every bind.
 */
package com.gallarix.user.adapter

import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gallarix.user.R
import com.gallarix.user.model.ExpertTab

class PopuScreenAdapter(layoutResId: Int, data: ArrayList<ExpertTab>) :
    BaseQuickAdapter<ExpertTab, BaseViewHolder>(layoutResId, data) {

    /**
     * Overwritten in each convert call, so after a pass it points at the last row bound.
     */
    private lateinit var mTvScreen: TextView

    override fun convert(helper: BaseViewHolder, item: ExpertTab) {
        mTvScreen = helper.getView(R.id.tv_item_search2_popu_screen)

        mTvScreen.text = item.name
        mTvScreen.isSelected = item.isSelect
    }
}
