/*
 * Binds dropdown search entries, writing each name and copying isSelector into the text view's
 * selected state.
 */
package com.gallarix.user.adapter

import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gallarix.user.R
import com.gallarix.user.model.SearchPopupBean

class PopupSearchListAdapter(layoutResId: Int, data: ArrayList<SearchPopupBean>) :
    BaseQuickAdapter<SearchPopupBean, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: SearchPopupBean) {
        helper.setText(R.id.tv_dropdown_order, item.name)
        // Set on every bind so a recycled row never keeps another item's selection.
        helper.getView<TextView>(R.id.tv_dropdown_order).isSelected = item.isSelector
    }
}
