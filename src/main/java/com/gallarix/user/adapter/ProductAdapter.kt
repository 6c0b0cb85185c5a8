/*
 * Binds Product items into a two-column grid. Each image cell is half the screen width less 30dp,
 * and its height is scaled to keep the picture's aspect ratio. When an item has no stored width,
 * the image is fetched first and its intrinsic size sets the cell size. Otherwise the stored width
 * and height are rescaled, and Glide loads the image at that size. Both paths write the computed
 * pixel size back into the Product, so later binds of the same item take the second, direct path.
 */
package com.gallarix.user.adapter

import android.graphics.drawable.Drawable
import android.view.ViewGroup
import android.widget.ImageView
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gallarix.user.R
import com.gallarix.user.model.Product
import com.gallarix.user.util.Util

class ProductAdapter(layoutResId: Int, data: ArrayList<Product>) : BaseQuickAdapter<Product, BaseViewHolder>(layoutResId, data) {

    private var iamgeView: ImageView?=null
    /**
     * 跳过内存缓存
     */
    private var mOptions=RequestOptions().skipMemoryCache(true)!!

    override fun convert(helper: BaseViewHolder, item: Product) {
        // The holder is kept out of recycling, so the ImageView that the async callback writes
        // into stays with this item instead of being reused for another row.
        helper.setIsRecyclable(false)
        val iv = helper.getView<ImageView>(R.id.iv_item_goodslist_project_image)
        //适配长度和宽度的问题
        if (item.width == 0) {
            Glide.with(context)
                .load(Util.getImageUrl(item.smallImg))
                .error(R.drawable.ic_album)
                .into(object : SimpleTarget<Drawable>() {
                    override fun onResourceReady(
                        resource: Drawable,
                        transition: Transition<in Drawable?>?
                    ) {
                        // For example, a 1080px screen at density 3 gives (1080 - 90) / 2 = 495px
                        // per column.
                        val i =
                            (ScreenUtils.getScreenWidth() - SizeUtils.dp2px(30f)) / 2 //两边间距15 放2个
                        // A float ratio avoids integer truncation: a 400x600 image gives 495 * 1.5
                        // = 742.5, which is stored as 742.
                        val h = i * (1f * resource.intrinsicHeight / resource.intrinsicWidth)
                        item.width = i
                        item.height = h.toInt()
                        setImageLayoutParams(iv, item)
                        iv.setImageDrawable(resource)
                    }
                })
        } else {
            val i = (ScreenUtils.getScreenWidth() - SizeUtils.dp2px(30f)) / 2 //两边间距15 放2个
            // Multiplying before the integer division keeps precision: a stored 495x742 on the
            // same screen gives 742 * 495 / 495 = 742, so repeated binds keep the same size.
            val h = item.height * i / item.width
            item.width = i
            item.height = h
            setImageLayoutParams(iv, item)
            // The override makes Glide decode at exactly the cell size that was just applied to
            // the view.
            Glide.with(context)
                .load(Util.getImageUrl(item.smallImg))
                .override(item.width, item.height)
                .into(iv)
        }

        helper.setText(R.id.tv_item_goodslist_project_name, item.name)
        // The item's own price text wins when it is non-empty; null or empty falls back to the
        // formatted numeric price.
        if (item.thePriceText?.isNotEmpty() == true) {
            helper.setText(
                R.id.tv_item_goodslist_price,
                item.thePriceText
            )
        } else {
            helper.setText(
                R.id.tv_item_goodslist_price,
                "¥ " + Util.getFormartPrice(item.thePrice)
            )
        }
    }

    /**
     * 给image设置宽度和高度
     * @param iv
     * @param item
     */
    fun setImageLayoutParams(iv: ImageView, item: Product) {
        // The view's existing params object is changed and then reassigned, because assigning it
        // through setLayoutParams requests a new layout with the new size.
        val layoutParams: ViewGroup.LayoutParams = iv.layoutParams
        layoutParams.height = item.height
        layoutParams.width = item.width
        iv.layoutParams = layoutParams
    }
}
