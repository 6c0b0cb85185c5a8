/*
 * Binds each Favorite row: its nested info supplies the image and title, while the favorite itself
 * supplies the type tag and the saved time.
 */
package com.gallarix.user.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gallarix.user.R
import com.gallarix.user.model.Favorite
import com.gallarix.user.model.Info
import com.gallarix.user.util.Util

class FavoriteAdapter(layoutResId: Int, data: ArrayList<Favorite>) : BaseQuickAdapter<Favorite, BaseViewHolder>(layoutResId, data) {

    /**
     * Overwritten at the start of every convert call, so it only ever holds the row currently
     * being bound.
     */
    private var mInfo: Info?=null

    override fun convert(helper: BaseViewHolder, item: Favorite) {
        mInfo=item.info
        Glide.with(context).load(Util.getImageUrl(mInfo?.theImg)).into(helper.getView<ImageView>(R.id.iv_item_favorite_image))
        helper.setText(R.id.tv_item_favorite_title,mInfo?.title)
        helper.setText(R.id.tv_item_favorite_flag,"#"+item.type)
        // Only the first space-separated token of createtime is shown, i.e. the date part of a
        // date-and-time string.
        helper.setText(R.id.tv_item_favorite_time,"收藏时间 : "+item.createtime?.split(" ")?.get(0))
    }
}
