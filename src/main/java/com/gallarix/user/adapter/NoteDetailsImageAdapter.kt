/*
 * Binds each image path string to a single ImageView; each path goes through Util.getImageUrl
 * before Glide loads it.
 */
package com.gallarix.user.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gallarix.user.R
import com.gallarix.user.util.Util

class NoteDetailsImageAdapter(
    layoutResId: Int,
    data: ArrayList<String>
) : BaseQuickAdapter<String, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: String) {
        val iv_header =helper.getView<ImageView>(R.id.iv_item_notes_image)
        Glide.with(context).load(Util.getImageUrl(item)).into(iv_header)
    }
}
