/*
 * Binds product search results into list rows. Each row gets a thumbnail with rounded corners, the
 * product name, a price formatted by Util, and a single line showing the view count and the
 * purchase count.
 */
package com.gallarix.user.adapter

import android.widget.ImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gallarix.user.R
import com.gallarix.user.model.SearchProduct
import com.gallarix.user.util.Util

class Search1Adapter(layoutResId: Int, data: ArrayList<SearchProduct>) :
    BaseQuickAdapter<SearchProduct, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: SearchProduct) {
        // The small image path is resolved through Util.getImageUrl and drawn with a 15-pixel
        // RoundedCorners transform.
        Glide.with(context).load(Util.getImageUrl(item?.smallImg)).apply(
            RequestOptions().transforms(
            RoundedCorners(15)
        ))
            .into(helper.getView<ImageView>(R.id.iv_item_search1_image))
        helper.setText(
            R.id.tv_item_search1_name,
            item?.name
        )
        // The price passes through Util.getFormartPrice and is prefixed with "¥ ".
        helper.setText(
            R.id.tv_item_search1_price,
            "¥ " + Util.getFormartPrice(item.thePrice)
            )
        //“浏览 ：0			                      已购 ：0”
        helper.setText(
            R.id.tv_item_search1_other,
            "浏览 ：${item?.clickNum}\t\t\t\t已购 ：${item?.saleNum}"
        )
    }
}
