/*
 * Lists Drug items as numbered rows that show each item's spec and its dayNum quantity.
 */
package com.gallarix.user.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gallarix.user.R
import com.gallarix.user.model.Drug

class ProjectsAdapter(layoutResId: Int, data: ArrayList<Drug>) :
    BaseQuickAdapter<Drug, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: Drug) {
        // adapterPosition is zero-based, so adding one makes the first row read "1、name"; the
        // number reflects the position at bind time.
        helper.setText(R.id.tv_item_name, "${helper.adapterPosition + 1}、${item.name}")
        helper.setText(R.id.tv_item_space, "项目规格 : ${item.theSpec}")
        helper.setText(R.id.tv_item_number, "数量 : ${item.dayNum}")
    }

}
