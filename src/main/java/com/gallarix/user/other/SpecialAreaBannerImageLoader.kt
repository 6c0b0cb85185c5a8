/*
 * Loads special-area banner images through Glide, resolving paths to URLs like the other banner
 * loaders and sizing every result to a 120dp height. Relatively tall images are scaled down to
 * that height and centered with side padding over white. Wider ones are scaled to the same height
 * and lose 100 pixels of width in scaleImage.
 */
package com.gallarix.user.other

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.blankj.utilcode.util.ScreenUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.youth.banner.loader.ImageLoader
import com.gallarix.user.common.ApiServices
import com.gallarix.user.model.Banner
import com.gallarix.user.model.Img
import com.gallarix.user.model.ProductBanner
import com.gallarix.user.util.Util
import kotlin.math.roundToInt

class SpecialAreaBannerImageLoader : ImageLoader() {

    override fun displayImage(context: Context, path: Any, imageView: ImageView) {
        var url = ""
        // Banner and Img use theImg and ProductBanner uses imgPath via Util.getImageUrl; strings
        // without "http" get ApiServices.baseUrl prepended.
        when (path) {
            is Banner -> {
                url = Util.getImageUrl(path.theImg)
            }
            is Img -> {
                url = Util.getImageUrl(path.theImg)
            }
            is ProductBanner -> {
                url = Util.getImageUrl(path.imgPath)
            }
            is String -> url = if (path.contains("http")) path else ApiServices.baseUrl + path
        }
        Glide.with(context).load(url).fitCenter().centerCrop()
                .apply(RequestOptions().format(DecodeFormat.PREFER_RGB_565).skipMemoryCache(true))
                .into(object : SimpleTarget<Drawable>() {
                    override fun onResourceReady(resource: Drawable, glideAnimation: Transition<in Drawable>?) {
                            // With density 2 and width 720, s = 240 and s1 ≈ 0.33. A 600x400 image
                            // has s2 ≈ 0.67, so sizeX = 0.6 gives 360x240 with 180px of padding on
                            // each side. A 1000x200 image (s2 = 0.2) gets sizeX = 1.2 and becomes
                            // 1100x240.
                            val s = 120 * context.resources.displayMetrics.density
                            val s1 = s * 1f / ScreenUtils.getScreenWidth()
                            val h1 = resource.intrinsicHeight
                            val w1 = resource.intrinsicWidth
                            val s2 = h1 * 1f / w1
                            val sizeX = s / resource.intrinsicHeight

                            if (s1 < s2) {
                                val newResource = scaleImage(resource, sizeX, context,0)
                                imageView.measure(0, 0)
                                val imgW = newResource?.intrinsicWidth
                                var interval = (ScreenUtils.getScreenWidth() - imgW!!) / 2
                                if (interval < 0) interval = 0
                                imageView.setPadding(interval, 0, interval, 0)
                                imageView.setBackgroundColor(Color.WHITE)
                                imageView.setImageDrawable(newResource)
                            } else {
                                val newResource = scaleImage(resource, sizeX, context,100)
                                imageView.setImageDrawable(newResource)
                            }

                    }

                })

    }


    //缩小drawable的宽高
    fun scaleImage(image: Drawable?, scaleFactor: Float, context: Context,number:Int): Drawable? {
        // Scaling is unfiltered and applies only to a BitmapDrawable; number comes off the rounded
        // width before the bitmap is created.
        if (image is BitmapDrawable) {

            val b = image.bitmap
            val bitmapResized = Bitmap.createScaledBitmap(b, (image.intrinsicWidth * scaleFactor).roundToInt()-number, (image.intrinsicHeight * scaleFactor).roundToInt(), false)
            return BitmapDrawable(context.resources, bitmapResized)
        } else {
            return image
        }
    }
}
