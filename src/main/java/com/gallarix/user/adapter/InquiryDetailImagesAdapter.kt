/*
 * Shows inquiry detail images for viewing only. Each string goes straight to Glide without
 * Util.getImageUrl, so every item must already be a loadable address or path.
 */
package com.gallarix.user.adapter

import android.view.View
import android.widget.ImageView

import androidx.appcompat.widget.AppCompatImageView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gallarix.user.R

class InquiryDetailImagesAdapter(layoutResId: Int, data: ArrayList<String>) : BaseQuickAdapter<String,BaseViewHolder>(layoutResId, data) {

    private  lateinit var ivDelete:AppCompatImageView
    private  lateinit var ivImage:ImageView


    override fun convert(helper: BaseViewHolder, item: String) {
        ivDelete=helper.getView(R.id.iv_item_interrogation_delete)
         ivImage=helper.getView(R.id.iv_item_interrogation_image)
        // The item layout contains a delete icon, and it is hidden on every bind, so this list
        // offers no delete control.
        ivDelete.visibility=View.GONE
        Glide.with(context).load(item).into(ivImage)

    }


}
