/*
 * Shows a grid of image paths. Each non-empty path loads through Util.getImageUrl with rounded
 * corners and an error placeholder, and cells whose path is empty are hidden.
 */
package com.gallarix.user.adapter

import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gallarix.user.R
import com.gallarix.user.util.Util

class GridImageAdapter(layoutResId: Int, data: ArrayList<String>) : BaseQuickAdapter<String, BaseViewHolder>(layoutResId, data){

    /**
     * Built once per adapter and reused for every cell; RoundedCorners takes its radius in pixels,
     * here 20.
     */
    private val options: RequestOptions = RequestOptions()
        .error(R.drawable.ic_album)// 设置错误图片
        .transform(RoundedCorners(20))



    override fun convert(helper: BaseViewHolder, item: String) {
        // Visibility is set in both branches because views are recycled between cells.
        if (item.length>0){
            helper.getView<ImageView>(R.id.iv_image).visibility=View.VISIBLE
            Glide.with(context).load(Util.getImageUrl(item)).apply(options).into(helper.getView<ImageView>(R.id.iv_image))
        }else{
            helper.getView<ImageView>(R.id.iv_image).visibility=View.GONE
        }

    }
}
