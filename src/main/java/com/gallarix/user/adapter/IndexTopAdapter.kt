/*
 * Binds a button cell at the top of the index page with its name text and an image loaded through
 * Util.getImageUrl with rounded corners.
 */
package com.gallarix.user.adapter

import android.widget.ImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gallarix.user.R
import com.gallarix.user.model.Btn
import com.gallarix.user.util.Util

class IndexTopAdapter(layoutResId: Int, data: ArrayList<Btn>) : BaseQuickAdapter<Btn,BaseViewHolder>(layoutResId,data) {



    override fun convert(helper: BaseViewHolder, item: Btn) {

        // An empty img skips the load and leaves the image view as it was.
        if (item.img?.isNotEmpty()!!){
            // RoundedCorners takes its radius in pixels, so 25 gives the same pixel rounding on
            // every screen density.
            Glide.with(context).load(Util.getImageUrl(item.img))
                    .apply(RequestOptions().transforms(RoundedCorners(25)))
                    .into(helper.getView<ImageView>(R.id.iv_topitem) )
        }
        helper.setText(R.id.tv_topitem,item.name)

    }

}
