/*
 * Binds Favorite items to video rows showing a cover image, a title, a fixed author label and a
 * comment count, all read from the nullable info field.
 */
package com.gallarix.user.adapter

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gallarix.user.R
import com.gallarix.user.model.Favorite
import com.gallarix.user.util.Util
import com.gallarix.user.view.RoundImageView

class VideoList1Adapter(layoutResId: Int, data: ArrayList<Favorite>):BaseQuickAdapter<Favorite,BaseViewHolder>(layoutResId,data){
    var isAdapter = false
    override fun convert(helper: BaseViewHolder, item: Favorite) {
        // Marks this holder as not recyclable, so RecyclerView does not reuse the row for other
        // items.
        helper.setIsRecyclable(false)
        // If the load fails, ic_defaultuser is shown instead.
        Glide.with(context).load(Util.getImageUrl(item.info?.theImg)).error(R.drawable.ic_defaultuser).into(helper.getView<RoundImageView>(R.id.iv_video_item))
        helper.setText(R.id.tv_video_item_title,item.info?.title)
        helper.setText(R.id.tv_video_item_author,"用户")
        helper.setText(R.id.tv_video_like_num,item.info?.comment_num.toString())
    }
}
