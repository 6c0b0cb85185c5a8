/*
 * Binds each post's title and a count line built from answerNum; for answerNum 3 it shows
 * "已有3条评论".
 */
package com.gallarix.user.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gallarix.user.R
import com.gallarix.user.model.Invitaion

class InvitaionAdapter (layoutResId: Int, data: ArrayList<Invitaion>) : BaseQuickAdapter<Invitaion, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: Invitaion) {
        helper.setText(R.id.tv_item_invitaion_title, item.theTitle)
        helper.setText(R.id.tv_item_invitaion_number, "已有" + item.answerNum + "条评论")
    }
}
