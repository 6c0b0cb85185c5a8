/*
 * Writes the three text fields of each Benefits item, text1 to text3, into the row's three text
 * views in order. Every bind sets all three, so recycled rows keep nothing from earlier items.
 */
package com.gallarix.user.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gallarix.user.R
import com.gallarix.user.model.Benefits

class BenefitsAdapter(layoutResId: Int, data: ArrayList<Benefits>) : BaseQuickAdapter<Benefits, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: Benefits) {
        helper.setText(R.id.tv_item_joinvip_text1,item.text1)
        helper.setText(R.id.tv_item_joinvip_text2,item.text2)
        helper.setText(R.id.tv_item_joinvip_text3,item.text3)
    }

}
