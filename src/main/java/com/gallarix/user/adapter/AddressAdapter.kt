/*
 * BaseQuickAdapter that fills each address row with the receiver's name, the address text and the
 * phone number of one Address item. All three views are set on every bind, so recycled rows keep
 * nothing from earlier items.
 */
package com.gallarix.user.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gallarix.user.R
import com.gallarix.user.model.Address

class AddressAdapter(layoutResId: Int, data: ArrayList<Address>) : BaseQuickAdapter<Address, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: Address) {
        helper.setText(R.id.tv_item_address_receiver,item.name)
        helper.setText(R.id.tv_item_address_address,item.userAddress)
        helper.setText(R.id.tv_item_address_mobile,item.phone)
    }

}
