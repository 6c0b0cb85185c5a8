/*
 * Binds group members into list rows, with a Glide-loaded avatar and the name and time text. Name
 * and time are written only when present, so a null value leaves whatever the reused row showed
 * before.
 */
package com.gallarix.user.adapter

import android.widget.ImageView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gallarix.user.R
import com.gallarix.user.model.RegimentInfo
import com.gallarix.user.util.Util

class RegimentsAdapter(layoutResId: Int, data: ArrayList<RegimentInfo>) :
    BaseQuickAdapter<RegimentInfo, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: RegimentInfo) {
        // The avatar load runs on every bind, even when head_img is null, and the path is resolved
        // through Util.getImageUrl.
        Glide.with(context).load(Util.getImageUrl(item?.head_img)).into(helper.getView<ImageView>(R.id.iv_head_img))
        if(item?.name != null){
            helper.setText(R.id.tv_user_name,item?.name)
        }
        if(item?.time != null){
            helper.setText(R.id.tv_item_time,item?.time)
        }
    }
}
