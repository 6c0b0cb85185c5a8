/*
 * Binds Product items into a two-column grid with the same sizing as ProductAdapter: half the
 * screen width less 30dp, with height scaled by the image's aspect ratio. On the first bind of an
 * item whose width is zero, the image is loaded, measured, and its pixel size is stored in the
 * Product. Later binds rescale the stored size and load the image directly at that size. This
 * adapter loads item.img and always shows the numeric money price.
 */
package com.gallarix.user.adapter

import android.graphics.drawable.Drawable
import android.view.ViewGroup
import android.widget.ImageView
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gallarix.user.R
import com.gallarix.user.model.Product
import com.gallarix.user.util.Util

class ProductAvailableAdapter (layoutResId: Int, data: ArrayList<Product>) : BaseQuickAdapter<Product, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: Product) {
        // A non-recyclable holder keeps the asynchronously filled ImageView tied to this item.
        helper.setIsRecyclable(false)
        val iv = helper.getView<ImageView>(R.id.iv_item_goodslist_project_image)
        //适配长度和宽度的问题
        if (item.width == 0) {
            Glide.with(context)
                .load(Util.getImageUrl(item.img))
                .error(R.drawable.ic_album)
                .into(object : SimpleTarget<Drawable>() {
                    override fun onResourceReady(
                        resource: Drawable,
                        transition: Transition<in Drawable?>?
                    ) {
                        val i =
                            (ScreenUtils.getScreenWidth() - SizeUtils.dp2px(30f)) / 2 //两边间距15 放2个
                        // For example, a 495px column and a 300x450 image give 495 * 1.5 = 742.5,
                        // which is truncated to 742.
                        val h = i * (1f * resource.intrinsicHeight / resource.intrinsicWidth)
                        item.width = i
                        item.height = h.toInt()
                        setImageLayoutParams(iv, item)
                        iv.setImageDrawable(resource)
                    }
                })
        } else {
            val i = (ScreenUtils.getScreenWidth() - SizeUtils.dp2px(30f)) / 2 //两边间距15 放2个
            // The stored height is multiplied before the integer division, so the aspect ratio
            // survives repeated binds.
            val h = item.height * i / item.width
            item.width = i
            item.height = h
            setImageLayoutParams(iv, item)
            // Glide decodes at the cell size already applied to the view.
            Glide.with(context)
                .load(Util.getImageUrl(item.img))
                .override(item.width, item.height)
                .into(iv)
        }

        helper.setText(R.id.tv_item_goodslist_project_name, item.name)
        helper.setText(
            R.id.tv_item_goodslist_price,
            "¥ " + Util.getFormartPrice(item.money)
        )
    }

    fun setImageLayoutParams(iv: ImageView, item: Product) {
        // The params are mutated in place and then reassigned so that a new layout is requested.
        val layoutParams: ViewGroup.LayoutParams = iv.layoutParams
        layoutParams.height = item.height
        layoutParams.width = item.width
        iv.layoutParams = layoutParams
    }
}
