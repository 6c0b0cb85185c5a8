/*
 * Loads one image per path with rounded corners, falling back to the album icon when loading
 * fails.
 */
package com.gallarix.user.adapter

import android.widget.ImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gallarix.user.R
import com.gallarix.user.util.Util

class PhotoImageAdapter(layoutResId: Int, data: ArrayList<String>) :
    BaseQuickAdapter<String, BaseViewHolder>(layoutResId, data) {

    /**
     * Built once and applied to every row's request. RoundedCorners takes its radius of 20 in
     * pixels, so the visible rounding changes with screen density.
     */
    private val options: RequestOptions =
        RequestOptions().error(R.drawable.ic_album).transform(RoundedCorners(20))

    override fun convert(helper: BaseViewHolder, item: String) {
        Glide.with(context)
            .load(Util.getImageUrl(item))
            .apply(options)
            .into(helper.getView<ImageView>(R.id.iv_image))
    }
}
