/*
 * Binds an icon-and-label cell by chaining the holder's setters. It sets the title and the image
 * from the item's drawable resource id, with no network loading.
 */
package com.gallarix.user.adapter

import android.graphics.drawable.Drawable
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gallarix.user.R
import com.gallarix.user.model.IconTopText

class IconTopTextAdapter(layoutResId: Int, data: ArrayList<IconTopText>) : BaseQuickAdapter<IconTopText,BaseViewHolder>(layoutResId,data) {
    private var mTvText:TextView?=null
    private var mDrawable:Drawable?=null
    override fun convert(helper: BaseViewHolder, item: IconTopText) {
        // setText returns the holder, which lets setImageResource chain onto the same row.
        helper.setText(R.id.tv_item_tab1_text,item.title)
                .setImageResource(R.id.iv_item_tab1_icon,item.drawableId)
    }
}
