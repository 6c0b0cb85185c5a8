/*
 * Fills each row of a list with a Project's bigClass text, which is the only field this adapter
 * binds.
 */
package com.gallarix.user.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gallarix.user.R
import com.gallarix.user.model.Project

class DialogLeftAdapter(layoutResId: Int, data: ArrayList<Project>) : BaseQuickAdapter<Project, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: Project) {
        helper.setText(R.id.tv_item_dialog_left, item.bigClass)
    }
}
