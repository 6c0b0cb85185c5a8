/*
 * Binds one Expert per row of a search result list. The image URL goes through Util.getImageUrl
 * and then Glide, and the text fields are copied into their views. theStar feeds both the rating
 * bar and a text label, so the stars and the number shown beside them always come from the same
 * value.
 */
package com.gallarix.user.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gallarix.user.R
import com.gallarix.user.model.Expert
import com.gallarix.user.util.Util
import com.gallarix.user.view.SimpleRatingBar

class Search2Adapter(layoutResId: Int, data: ArrayList<Expert>) : BaseQuickAdapter<Expert, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: Expert) {
        Glide.with(this.context).load(Util.getImageUrl(item.theImg)).into(helper.getView<ImageView>(R.id.iv_item_search2_image))
        helper.setText(R.id.tv_item_search2_level, item.theLevel)
        helper.setText(R.id.tv_item_search2_name, item.name)
        helper.getView<SimpleRatingBar>(R.id.srb_item_search2_rating).setRating(item.theStar)
        helper.setText(R.id.tv_item_search2_star, item.theStar.toString())
        helper.setText(R.id.tv_item_search2_hospital, item.hospital)
        helper.setText(R.id.tv_item_search2_spec, item.theSpec)
    }
}
