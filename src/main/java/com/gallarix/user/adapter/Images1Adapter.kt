/*
 * Shows a list of image path strings. Each string is passed through Util.getImageUrl and loaded by
 * Glide into the row's image view.
 */
package com.gallarix.user.adapter

import android.widget.ImageView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gallarix.user.R
import com.gallarix.user.util.Util

class Images1Adapter(layoutResId: Int, data: ArrayList<String>) : BaseQuickAdapter<String,BaseViewHolder>(layoutResId,data) {

    /**
     * Reassigned on every bind, so it only refers to the view of the last bound row.
     */
    private  lateinit var ivImage:ImageView

    override fun convert(helper: BaseViewHolder, item: String) {
        ivImage=helper.getView(R.id.iv_item_interrogation_image)
        Glide.with(context).load(Util.getImageUrl(item)).into(ivImage)
    }

}
