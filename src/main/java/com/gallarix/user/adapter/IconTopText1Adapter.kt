/*
 * Binds an icon-and-label grid cell from an IconTopText, setting the title text and a drawable
 * looked up by its resource id.
 */
package com.gallarix.user.adapter

import android.annotation.SuppressLint
import android.graphics.drawable.Drawable
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gallarix.user.R
import com.gallarix.user.model.IconTopText

class IconTopText1Adapter(layoutResId: Int, data: ArrayList<IconTopText>) : BaseQuickAdapter<IconTopText,BaseViewHolder>(layoutResId,data) {

    /**
     * These lateinit fields are overwritten on every convert call. They hold only the views of the
     * most recently bound row and must not be read before the first bind.
     */
    private lateinit  var mTvText:TextView
    private lateinit   var mImageView:ImageView
    private lateinit  var mDrawable:Drawable

    /**
     * Suppresses the lint warning for the Resources.getDrawable call below, which is made without
     * a theme.
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    override fun convert(helper: BaseViewHolder, item: IconTopText) {
        mTvText=helper.getView<TextView>(R.id.tv_item_tab1_text)
        mImageView=helper.getView<ImageView>(R.id.ig_item_tab1)
        mTvText.text=item.title
        mDrawable=context.resources.getDrawable(item.drawableId)
        mImageView.setImageDrawable(mDrawable)
    }

}
