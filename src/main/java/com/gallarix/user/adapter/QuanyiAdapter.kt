/*
 * Binds benefit tiles showing an icon, name and value, and gives each tile a minimum width so
 * about three fit across the screen.
 */
package com.gallarix.user.adapter

import android.widget.ImageView

import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gallarix.user.R
import com.gallarix.user.model.QuanyiInfo
import com.gallarix.user.util.Util

class QuanyiAdapter(layoutResId: Int, data: ArrayList<QuanyiInfo>) :
        BaseQuickAdapter<QuanyiInfo, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: QuanyiInfo) {
        val itemView = helper.itemView
        // Example: a 1080 px screen at 3x density gives (1080 - 210) / 3 = 290 px. Being a
        // minimum, it lets wider content grow the tile.
        itemView.minimumWidth = (ScreenUtils.getScreenWidth() - SizeUtils.dp2px(70f)) / 3
        Glide.with(context).load(Util.getImageUrl(item.img)).into(helper.getView<ImageView>(R.id.iv_icon))
        helper.setText(R.id.tv_name, item.name)
        helper.setText(R.id.tv_value, item.value)
    }
}
