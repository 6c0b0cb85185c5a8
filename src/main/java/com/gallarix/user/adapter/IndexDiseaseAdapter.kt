/*
 * Binds a disease category cell with its name and, when an image path is present, its image loaded
 * through Util.getImageUrl.
 */
package com.gallarix.user.adapter

import android.widget.ImageView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gallarix.user.R
import com.gallarix.user.model.Disease
import com.gallarix.user.util.Util

class IndexDiseaseAdapter(layoutResId: Int, data: ArrayList<Disease>) : BaseQuickAdapter<Disease,BaseViewHolder>(layoutResId,data) {
    override fun convert(helper: BaseViewHolder, item: Disease) {

        // When img is empty, no load is started, so the image view keeps whatever it showed last.
        if (item.img?.isNotEmpty()!!){
            Glide.with(context).load(Util.getImageUrl(item.img)).into(  helper.getView<ImageView>(R.id.iv_topitem)  )
        }
        helper.setText(R.id.tv_topitem,item.name)

    }
}
