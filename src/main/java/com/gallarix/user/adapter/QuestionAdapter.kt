/*
 * Binds answer rows showing the user's avatar, name, answer text rendered from HTML, formatted
 * creation time and like count.
 */
package com.gallarix.user.adapter

import android.text.Html
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gallarix.user.R
import com.gallarix.user.model.Answer
import com.gallarix.user.util.Util

class QuestionAdapter(layoutResId: Int, data: ArrayList<Answer>) :
        BaseQuickAdapter<Answer, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: Answer) {
        Glide.with(context).load(Util.getImageUrl(item.userImg)).into(helper.getView<ImageView>(R.id.riv_item_question_image))
        helper.setText(R.id.tv_item_question_name, item.username)
        // fromHtml turns the markup into styled text, so tags in theNote display as formatting
        // rather than literal text.
        helper.setText(R.id.tv_item_question_note, Html.fromHtml(item.theNote))
        // createTime is formatted by Util before display.
        helper.setText(R.id.tv_item_question_time, Util.getFormartTime(item.createTime))
        helper.setText(R.id.tv_item_question_good, item.goodNum.toString())

    }
}
