/*
 * Shows each bill row's title, money and time, with the money value going into the view with id
 * tv_item_bill_statu. All three are set on every bind.
 */
package com.gallarix.user.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gallarix.user.R
import com.gallarix.user.model.Bill

class BillAdapter(layoutResId: Int, data: ArrayList<Bill>) : BaseQuickAdapter<Bill, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: Bill) {
        helper.setText(R.id.tv_item_bill_title,item.title)
        helper.setText(R.id.tv_item_bill_statu,item.money)
        helper.setText(R.id.tv_item_bill_time,item.time)
    }

}
