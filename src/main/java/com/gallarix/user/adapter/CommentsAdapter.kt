/*
 * Binds top-level comment rows: an avatar loaded by Glide from the URL that Util.getImageUrl
 * builds, the name, the time, the note, and a nested RecyclerView of replies. When a comment has
 * replies, every bind creates a fresh CommentChildListAdapter over item.child. A click on that
 * nested list posts the whole comment through BusUtils under the tag "ChildCommentOnCilck", for
 * whichever subscriber is registered for that tag.
 */
package com.gallarix.user.adapter

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.BusUtils
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gallarix.user.R
import com.gallarix.user.model.CommentInfo
import com.gallarix.user.util.Util

class CommentsAdapter(layoutResId: Int, data: ArrayList<CommentInfo>) : BaseQuickAdapter<CommentInfo, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: CommentInfo) {
        // When userimg is null the avatar view is hidden rather than cleared.
        if (item.userimg != null) {
            helper.setVisible(R.id.riv_comment_icon, true)
            Glide.with(context)
                .load(Util.getImageUrl(item.userimg))
                .into(helper.getView<ImageView>(R.id.riv_comment_icon))
        } else {
            helper.setVisible(R.id.riv_comment_icon, false)
        }
        if (item.username != null) {
            helper.setText(R.id.tv_username, item.username)
        }
        if (item.createtime != null) {
            helper.setText(R.id.tv_createtime, item.createtime)
        }
        if (item.the_note != null) {
            helper.setText(R.id.tv_note, item.the_note)
        }
        // A null or empty child list hides the nested list with GONE, so it takes no space in the
        // row.
        if (item.child != null && item.child.size > 0) {
            helper.getView<RecyclerView>(R.id.rv_comments_child_list).visibility = View.VISIBLE
            helper.getView<RecyclerView>(R.id.rv_comments_child_list).adapter = CommentChildListAdapter(R.layout.item_commentchild_layout, item.child)
            helper.getView<RecyclerView>(R.id.rv_comments_child_list).setOnClickListener {
                BusUtils.post("ChildCommentOnCilck", item)
            }
        } else {
            helper.getView<RecyclerView>(R.id.rv_comments_child_list).visibility = View.GONE
        }
    }
}
