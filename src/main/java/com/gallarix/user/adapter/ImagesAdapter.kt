/*
 * Shows the images of an inquiry. Each InterrogationImage is either a remote picture or a local
 * drawable, and the row's delete icon is shown only for the remote kind.
 */
package com.gallarix.user.adapter

import android.view.View
import android.widget.ImageView

import androidx.appcompat.widget.AppCompatImageView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gallarix.user.R
import com.gallarix.user.model.InterrogationImage
import com.gallarix.user.util.Util

class ImagesAdapter(layoutResId: Int,data:ArrayList<InterrogationImage>) : BaseQuickAdapter<InterrogationImage,BaseViewHolder>(layoutResId,data) {

    private  lateinit var ivImage:ImageView

    override fun convert(helper: BaseViewHolder, item: InterrogationImage) {
        ivImage=helper.getView(R.id.iv_item_interrogation_image)
        // When type is true, url is a path for Util.getImageUrl and the picture can be deleted, so
        // the delete icon is made visible.
        if (item.type){
            Glide.with(context).load(Util.getImageUrl(item.url)).into(ivImage)
            helper.itemView.findViewById<AppCompatImageView>(R.id.iv_item_interrogation_delete).visibility=View.VISIBLE
        }else{
            // Otherwise url holds a drawable resource id as decimal text. toInt throws
            // NumberFormatException if that text is not numeric.
            Glide.with(context).load(item.url.toInt()).into(ivImage)
            helper.itemView.findViewById<AppCompatImageView>(R.id.iv_item_interrogation_delete).visibility=View.GONE

        }

    }

}
