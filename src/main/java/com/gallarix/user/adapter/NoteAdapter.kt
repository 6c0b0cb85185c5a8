/*
 * Binds each Diary into a note search result card with an optional cover image, the title, the
 * author's avatar and name, and the like and comment counts.
 */
package com.gallarix.user.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gallarix.user.R
import com.gallarix.user.model.Diary
import com.gallarix.user.util.Util

/*
* 笔记查询
* */
class NoteAdapter(
    layoutResId: Int,
    data: ArrayList<Diary>
) : BaseQuickAdapter<Diary, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: Diary) {

        // When img is empty, the Glide request is cleared and the drawable removed, so a recycled
        // card does not keep an earlier note's cover.
        if (item!!.img.isNotEmpty()){
            val iv_header =helper.getView<ImageView>(R.id.iv_item_tab4_note_image)
            Glide.with(context).load(Util.getImageUrl(item.img)).into(iv_header)
        } else {
            val iv_header =helper.getView<ImageView>(R.id.iv_item_tab4_note_image)
            Glide.with(context).clear(iv_header)
            iv_header.setImageDrawable(null)
        }
        helper.setText(R.id.tv_item_tab4_note_title,item!!.title)

        val iv_header1 =helper.getView<ImageView>(R.id.iv_item_tab4_note_author_image)
        Glide.with(context).load(Util.getImageUrl(item.theNiceIMG)).into(iv_header1)

        helper.setText(R.id.tv_item_tab4_note_author_name,item.theMan)
        // The counts are turned into strings before setText, so the Int value is not passed to the
        // string-resource overload.
        helper.setText(R.id.tv_item_tab4_note_praise,item.goodNum.toString())
        helper.setText(R.id.tv_item_tab4_note_discuss,item.commentNum.toString())

    }
}
