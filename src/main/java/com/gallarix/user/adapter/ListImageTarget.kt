/*
 * Glide target that sizes imageView to the screen width minus 20dp, with the matching height,
 * before showing the drawable.
 */
package com.gallarix.user.adapter

import android.graphics.drawable.Drawable
import android.view.ViewGroup
import android.widget.ImageView

import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition

class ListImageTarget(private val imageView: ImageView):SimpleTarget<Drawable>() {
    // Fits the image to the screen width minus 20dp, keeping its aspect ratio
    override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
        val width= ScreenUtils.getScreenWidth()- SizeUtils.dp2px(20f)
        // On a 1080px screen at density 3, width is 1080 - 60 = 1020; a 400x300 image then gets
        // height 1020 * 0.75 = 765.
        val height = width * (resource.intrinsicHeight*1f / resource.intrinsicWidth)
        val params: ViewGroup.LayoutParams = imageView.layoutParams
        params.height=height.toInt()
        params.width=width
        imageView.layoutParams=params
        imageView.setImageDrawable(resource)
    }
}
