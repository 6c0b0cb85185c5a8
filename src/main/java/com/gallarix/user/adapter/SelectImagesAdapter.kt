package com.gallarix.user.adapter

import android.widget.ImageView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gallarix.user.R
import com.gallarix.user.model.InterrogationImage
import com.gallarix.user.util.Util

/**
 * Picked images of a post. An item with type false is the "add image" tile (url holds a drawable
 * id as text); tapping it asks the listener to pick photos.
 */
class SelectImagesAdapter(layoutResId: Int, data: ArrayList<InterrogationImage>) :
    BaseQuickAdapter<InterrogationImage, BaseViewHolder>(layoutResId, data) {

    private var mListener: OnImageClickListener? = null

    fun setOnImageClickListener(listener: OnImageClickListener) {
        mListener = listener
    }

    override fun convert(helper: BaseViewHolder, item: InterrogationImage) {
        val ivImage = helper.getView<ImageView>(R.id.iv_select_image)
        if (item.type) {
            Glide.with(context).load(Util.getImageUrl(item.url)).into(ivImage)
            ivImage.setOnClickListener(null)
        } else {
            Glide.with(context).load(item.url.toInt()).into(ivImage)
            ivImage.setOnClickListener { mListener?.selectPhoto() }
        }
    }

    interface OnImageClickListener {
        fun selectPhoto()
    }
}
