/*
 * Binds a video record into a grid cell: cover image, title, author avatar and name, like count, a
 * state icon and an optional state label. When `isAdapter` is on, the cover is sized to half the
 * screen width minus 20dp, with its height scaled to keep the aspect ratio. The computed size is
 * written back into the `VideoInfo`, so later binds of the same item take the synchronous branch.
 * `setImageLayoutParams` applies those stored sizes to the image view before the picture is loaded
 * into it.
 */
package com.gallarix.user.adapter

import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gallarix.user.R
import com.gallarix.user.model.VideoInfo
import com.gallarix.user.util.Util
import com.gallarix.user.view.RoundImageView

class VideoListAdapter(layoutResId: Int, data: ArrayList<VideoInfo>) :
    BaseQuickAdapter<VideoInfo, BaseViewHolder>(layoutResId, data) {

    /**
     * Chooses between computing a half-width cover size and using the item's stored size
     * unchanged. It is read on every bind, so a change affects only items bound afterwards.
     */
    var isAdapter = false

    override fun convert(helper: BaseViewHolder, item: VideoInfo) {
        // The holder is kept out of the recycle pool, so the asynchronous image target below keeps
        // writing into this item's own view.
        helper.setIsRecyclable(false)
        val iv: RoundImageView = helper.getView(R.id.iv_video_item)
        val statView: ImageView = helper.getView(R.id.ig_video_stat)
        val redView: ImageView = helper.getView(R.id.ig_video_red)
        val stateLayout: LinearLayout = helper.getView(R.id.ll_video_state)
        if (isAdapter) {
            // A width of 0 is the marker for "size unknown". Any other value is treated as a known
            // size and used as a divisor on the other branch.
            if (item.img_width == 0) {
                // Size unknown: load first, then scale to half the screen width keeping the aspect ratio
                Glide.with(context).load(Util.getImageUrl(item.img))
                    .error(R.drawable.ic_album).into(object : SimpleTarget<Drawable>() {
                        override fun onResourceReady(
                            resource: Drawable,
                            transition: Transition<in Drawable>?
                        ) {
                            // Example: on a 1080px-wide screen where 20dp is 60px, the width is
                            // (1080 - 60) / 2 = 510. A 400x800 image then gets a height of 510 *
                            // 2.0 = 1020.
                            val width: Int =
                                (ScreenUtils.getScreenWidth() - SizeUtils.dp2px(20F)) / 2
                            val height: Float =
                                width * (resource.intrinsicHeight * 1.0f / resource.intrinsicWidth)
                            // Storing the result in the item makes the next bind take the else
                            // branch, which recomputes the same width.
                            item.img_width = width
                            item.img_height = height.toInt()
                            setImageLayoutParams(iv, item)
                            iv.setImageDrawable(resource)
                        }

                        override fun onLoadFailed(errorDrawable: Drawable?) {
                            iv.setImageDrawable(errorDrawable)
                        }
                    })
            } else {
                val width: Int = (ScreenUtils.getScreenWidth() - SizeUtils.dp2px(20F)) / 2
                // The multiplication comes before the integer division to keep precision. Example:
                // a stored 1000x1500 with width 510 gives 1500 * 510 / 1000 = 765.
                val height: Int = item.img_height * width / item.img_width
                item.img_width = width
                item.img_height = height
                setImageLayoutParams(iv, item)
                Glide.with(context).load(Util.getImageUrl(item.img)).override(item.img_width,item.img_height).into(iv)
            }
        } else {
            // The view is not resized here. Glide is only asked to decode the image at the item's
            // stored dimensions.
            Glide.with(context).load(Util.getImageUrl(item.img)).override(item.img_width,item.img_height).into(iv)
        }
        helper.setText(R.id.tv_video_item_title, item.title)
        Glide.with(context).load(Util.getImageUrl(item.user_img)).error(R.drawable.ic_defaultuser)
            .into(helper.getView<RoundImageView>(R.id.riv_anthor_img))
        helper.setText(R.id.tv_video_item_author, item.user_name)
        helper.setText(R.id.tv_video_like_num, item.zan.toString())

        // State 1 shows the red icon in place of the normal state icon. Every other value shows
        // the normal one.
        if (item.state == 1){
            statView.visibility = View.GONE
            redView.visibility = View.VISIBLE
        } else {
            statView.visibility = View.VISIBLE
            redView.visibility = View.GONE
        }

        // A null or empty label hides the whole state block, so no empty badge is shown.
        if (item.state_name == null || item.state_name!!.length <= 0) {
            stateLayout.visibility = View.GONE
        } else {
            stateLayout.visibility = View.VISIBLE
            helper.setText(R.id.tv_video_state, item.state_name)
        }

    }

    /**
     * Copies the item's stored size onto the view's existing layout params. Reassigning them makes
     * the view request a new layout with that size.
     */
    fun setImageLayoutParams(iv: RoundImageView, item: VideoInfo) {
        val layoutParams: ViewGroup.LayoutParams = iv.layoutParams
        layoutParams.height = item.img_height
        layoutParams.width = item.img_width
        iv.layoutParams = layoutParams
    }

    fun setIsAdapter(isAdapter: Boolean) {
        this.isAdapter = isAdapter
    }
}
