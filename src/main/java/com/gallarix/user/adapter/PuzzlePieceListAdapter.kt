/*
 * Binds group-buy product cards into a list, filling prices, participant counts, a strike-through
 * market price, an optional red-packet row and a strip of participant avatars. When isAdapter is
 * true, each image cell is sized to half the screen width minus 20dp and keeps the image's aspect
 * ratio. If the item has no stored size, the image is loaded first and the size is taken from its
 * intrinsic dimensions. The computed size is written back onto the item so later binds can size
 * the cell before loading. When isAdapter is false, the image is simply loaded at the item's
 * stored size.
 */
package com.gallarix.user.adapter

import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gallarix.user.R
import com.gallarix.user.model.PuzzlePieceInfo
import com.gallarix.user.util.Util
import com.gallarix.user.view.ViewUtil

class PuzzlePieceListAdapter(layoutResId: Int, data: ArrayList<PuzzlePieceInfo>) : BaseQuickAdapter<PuzzlePieceInfo, BaseViewHolder>(layoutResId, data) {


    /**
     * Read on every convert call, so it must be set, usually through setIsAdapter, before rows are
     * bound; rows already bound keep their old sizing.
     */
    var isAdapter = false


    override fun convert(helper: BaseViewHolder, item: PuzzlePieceInfo) {
        // The holder is not recycled, so the ImageView captured by the asynchronous Glide target
        // below is not handed to another item while a load is pending.
        helper.setIsRecyclable(false)
        val iv = helper.getView<ImageView>(R.id.ig_pin_the_img)

        if (isAdapter) {
            // A zero width means the size is unknown. Example: a 1080 px screen at 3x density
            // gives (1080 - 60) / 2 = 510; a 400x600 image then gets height 510 * 1.5 = 765.
            if (item.img_width == 0) {
                Glide.with(context).load(Util.getImageUrl(item.the_img)).error(R.drawable.ic_album).into(object : SimpleTarget<Drawable>() {
                    override fun onResourceReady(resource: Drawable, glideAnimation: Transition<in Drawable>?) {
                        val width = (ScreenUtils.getScreenWidth() - SizeUtils.dp2px(20f)) / 2
                        val height = width * (resource.intrinsicHeight * 1.0f / resource.intrinsicWidth)

                        // Caching the size on the item sends the next bind of this item down the
                        // else branch, so it no longer waits for the load.
                        item.img_width = width
                        item.img_height = height.toInt()
                        setImageLayoutParams(iv, item)
                        iv.setImageDrawable(resource)
                    }
                })
            } else {
                val itemWidth = (ScreenUtils.getScreenWidth() - SizeUtils.dp2px(20f)) / 2
                // Integer arithmetic scales the stored height by the new width. For example,
                // stored 255x300 with itemWidth 510 gives 510 * 300 / 255 = 600.
                val itemHeight = itemWidth * item.img_height / item.img_width
                item.img_width = itemWidth
                item.img_height = itemHeight
                setImageLayoutParams(iv, item)
                // override makes Glide decode at exactly the cell size.
                Glide.with(context).load(Util.getImageUrl(item.the_img)).override(item.img_width, item.img_height).into(iv)
            }
        } else {
            // Layout params are not touched here, so the cell keeps the size set by its layout.
            Glide.with(context).load(Util.getImageUrl(item.the_img)).override(item.img_width, item.img_height).into(iv)
        }

        helper.setText(R.id.tv_pin_person, item.total_num.toString() + "人开团")
        helper.setText(R.id.tv_pin_product_name, item.name)
        helper.setText(R.id.tv_current_num, item.current_num.toString() + "人正在拼")
        helper.setText(R.id.tv_pin_the_price, "¥" + item.the_price.toString())
        helper.setText(R.id.tv_pin_market_price, "¥" + item.market_price.toString())

        val paint = helper.getView<TextView>(R.id.tv_pin_market_price).getPaint()
        // ORing the flag keeps the view's other paint flags while adding the strike-through.
        paint.setFlags(paint.flags or Paint.STRIKE_THRU_TEXT_FLAG)

        // Both branches set visibility, so the red-packet row matches this item whatever it showed
        // before.
        if (item.red_moeny > 0) {
            //有红包  显示并设置其可领取红包
            helper.getView<LinearLayout>(R.id.ll_red_money).setVisibility(View.VISIBLE)
            helper.setText(R.id.tv_red_price, "¥" + item.red_moeny.toString())
        } else {
            helper.getView<LinearLayout>(R.id.ll_red_money).setVisibility(View.GONE)
        }

        if (!item.head_imgs.isEmpty()) {
            helper.getView<LinearLayout>(R.id.ll_item_puzzlepiceimage_layout).setVisibility(View.VISIBLE)
            val views = ViewUtil()
            // ViewUtil fills the container from head_imgs; the 15 is passed through to it
            // unchanged.
            views.setPuzzlePieceItemIamge(context, item.head_imgs,
                    helper.getView<View>(R.id.ll_item_puzzlepiceimage_layout) as LinearLayout, 15)
        } else {
            helper.getView<LinearLayout>(R.id.ll_item_puzzlepiceimage_layout).setVisibility(View.GONE)
        }

    }

    /**
     * 设置图片的宽高
     */
    fun setImageLayoutParams(iv: ImageView, item: PuzzlePieceInfo) {
        // Reassigning the params makes the view remeasure with the new width and height.
        val layoutParams = iv.getLayoutParams()
        layoutParams.height = item.img_height
        layoutParams.width = item.img_width
        iv.setLayoutParams(layoutParams)
    }

    /**
     * 是否适配图片大小
     */
    fun setIsAdapter(isAdapter: Boolean) {
        this.isAdapter = isAdapter
    }
}
