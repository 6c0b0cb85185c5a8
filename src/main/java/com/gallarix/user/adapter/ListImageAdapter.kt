package com.gallarix.user.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gallarix.user.R

/**
 * The images of one diary section, each at the screen's width (ListImageTarget); a tap opens the
 * viewer over urls, the full addresses of data in the same order.
 */
class ListImageAdapter(layoutResId: Int, data: ArrayList<String>, private val urls: MutableList<String>) :
    BaseQuickAdapter<String, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: String) {
        val imageView = helper.getView<ImageView>(R.id.iv_list_img)
        val position = helper.adapterPosition
        Glide.with(context).load(urls[position]).into(ListImageTarget(imageView))
        imageView.setOnClickListener(ListImageClickListener(this, imageView, position, urls))
    }
}
