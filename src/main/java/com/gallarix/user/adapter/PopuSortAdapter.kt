/*
 * Shows sort options and marks the chosen one twice: its text view is selected and its icon is
 * visible.
 */
package com.gallarix.user.adapter

import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gallarix.user.R
import com.gallarix.user.model.ExpertTab

class PopuSortAdapter(layoutResId: Int, data: ArrayList<ExpertTab>) :
    BaseQuickAdapter<ExpertTab, BaseViewHolder>(layoutResId, data) {

    private lateinit var mTvSort: TextView

    override fun convert(helper: BaseViewHolder, item: ExpertTab) {
        mTvSort = helper.getView(R.id.tv_item_search2_popu_sort)

        mTvSort.text = item.name
        mTvSort.isSelected = item.isSelect
        // INVISIBLE rather than GONE keeps the icon's space, so rows keep the same layout whether
        // selected or not.
        helper.getView<AppCompatImageView>(R.id.iv_item_search2_popu_sort).visibility =
            if (item.isSelect) View.VISIBLE else View.INVISIBLE
    }
}
