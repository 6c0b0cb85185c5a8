/*
 * Binds a hot forum topic row with its cover image, its title, and a participation count built
 * from answerNum.
 */
package com.gallarix.user.adapter

import android.widget.ImageView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gallarix.user.R
import com.gallarix.user.model.Bbs
import com.gallarix.user.util.Util

class HotBbsAdapter(layoutResId: Int, data: ArrayList<Bbs>) :BaseQuickAdapter<Bbs,BaseViewHolder>(layoutResId,data){
    override fun convert(helper: BaseViewHolder, item: Bbs) {
        Glide.with(context).load(Util.getImageUrl(item.theImg)).into(helper.getView<ImageView>(R.id.iv_item_tab4_hot_image))
        helper.setText(R.id.tv_item_tab4_hot_title, item.theTitle)
        // The count is interpolated into the text, so an answerNum of 12 shows as 12 followed by
        // the fixed suffix.
        helper.setText(R.id.tv_item_tab4_hot_count,"${item.answerNum}参与")
    }
}
