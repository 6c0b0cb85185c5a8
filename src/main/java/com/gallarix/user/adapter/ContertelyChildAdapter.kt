/*
 * Shows each CommentsChild reply on one line in tv_child_content: the username, a colon, three
 * spaces, then the note.
 */
package com.gallarix.user.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gallarix.user.R
import com.gallarix.user.model.CommentsChild

class ContertelyChildAdapter(layoutResId: Int, data: ArrayList<CommentsChild>) : BaseQuickAdapter<CommentsChild, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: CommentsChild) {
        helper.setText(R.id.tv_child_content, item.username + ":" + "   " + item.the_note)
    }
}
