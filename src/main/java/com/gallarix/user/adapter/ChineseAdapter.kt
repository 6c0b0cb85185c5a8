/*
 * Binds each Drug to one row of tv_item_chinese_item: its name, then a run of tab characters, then
 * oneNum and oneUnit joined with no space between them.
 */
package com.gallarix.user.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gallarix.user.R
import com.gallarix.user.model.Drug

//中药
class ChineseAdapter(layoutResId: Int, data: ArrayList<Drug>) :
    BaseQuickAdapter<Drug, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: Drug) {
        helper.setText(R.id.tv_item_chinese_item, item.name +  "\t\t\t\t\t\t"  + item.oneNum + item.oneUnit)
    }
}
