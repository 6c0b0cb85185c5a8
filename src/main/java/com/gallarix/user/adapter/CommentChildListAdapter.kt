/*
 * Fills each child-comment row with the commenter's name plus " : " and the note. It serves as the
 * nested list that CommentsAdapter builds from a comment's child list. A null field leaves that
 * view's current text unchanged.
 */
package com.gallarix.user.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gallarix.user.R
import com.gallarix.user.model.CommentInfo

class CommentChildListAdapter(layoutResId: Int, data: ArrayList<CommentInfo>) : BaseQuickAdapter<CommentInfo, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: CommentInfo) {
        if (item.username != null) {
            helper.setText(R.id.tv_username, item.username + " : ")
        }
        if (item.the_note != null) {
            helper.setText(R.id.tv_note, item.the_note)
        }
    }
}
