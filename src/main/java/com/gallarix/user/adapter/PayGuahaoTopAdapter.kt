/*
 * Shows key/value rows, hiding the name view when the name is null and the value view when the
 * value is empty.
 */
package com.gallarix.user.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gallarix.user.R
import com.gallarix.user.model.KeyValuePairModel

class PayGuahaoTopAdapter(layoutResId: Int, data: ArrayList<KeyValuePairModel>) :
    BaseQuickAdapter<KeyValuePairModel, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: KeyValuePairModel) {

        // Each branch sets visibility explicitly because a reused row may still have the view
        // hidden from a previous item.
        val hasName = item.name != null
        if (hasName) {
            helper.setVisible(R.id.tv_name, true)
            helper.setText(R.id.tv_name, item.name)
        } else {
            helper.setVisible(R.id.tv_name, false)
        }

        // value must not be null, since the !! throws before the length check.
        val hasValue = item.value!!.length > 0
        if (hasValue) {
            helper.setVisible(R.id.tv_value, true)
            helper.setText(R.id.tv_value, item.value)
        } else {
            helper.setVisible(R.id.tv_value, false)
        }

    }
}
