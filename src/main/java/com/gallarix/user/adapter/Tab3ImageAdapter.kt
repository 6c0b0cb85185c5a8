/*
 * Treats each string as an image path, resolves it through Util.getImageUrl and loads it with
 * Glide into the row's ImageView, with no placeholder or error image set.
 */
package com.gallarix.user.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gallarix.user.R
import com.gallarix.user.util.Util

class Tab3ImageAdapter(layoutResId: Int, data: ArrayList<String>) : BaseQuickAdapter<String, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: String) {
        Glide.with(context).load(Util.getImageUrl(item)).into(helper.getView<ImageView>(R.id.iv_item_tab3_image))
    }
}
