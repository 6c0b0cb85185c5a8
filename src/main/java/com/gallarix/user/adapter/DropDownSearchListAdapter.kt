/*
 * Shows each DepartBean's name in a single text view and marks that view selected according to the
 * item's flag.
 */
package com.gallarix.user.adapter

import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gallarix.user.R
import com.gallarix.user.model.DepartBean

class DropDownSearchListAdapter(layoutResId: Int, data: ArrayList<DepartBean>) :
        BaseQuickAdapter<DepartBean, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: DepartBean) {
        helper.setText(R.id.tv_dropdown_order, item.name)
        // Set on every bind, so a recycled row never keeps another item's selected state.
        helper.getView<TextView>(R.id.tv_dropdown_order).isSelected = item.isSelector
    }

}
