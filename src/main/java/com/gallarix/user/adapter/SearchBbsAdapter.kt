/*
 * Binds a Bbs search hit to two text views: the title, and answerNum placed by string
 * concatenation inside a fixed comment-count phrase.
 */
package com.gallarix.user.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gallarix.user.R
import com.gallarix.user.model.Bbs

class SearchBbsAdapter(layoutResId: Int, data: ArrayList<Bbs>) : BaseQuickAdapter<Bbs, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: Bbs) {
        helper.setText(R.id.tv_item_searchbbs_title, item.theTitle)
        helper.setText(R.id.tv_item_searchbbs_num, "已有" + item.answerNum + "条评论")
    }
}
