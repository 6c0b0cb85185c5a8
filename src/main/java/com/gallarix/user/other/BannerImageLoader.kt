/*
 * Loads banner images through Glide for a banner widget. Each supported path object is turned into
 * a URL, and a custom target decides how the image is placed. displayImage resolves the URL and
 * decodes in RGB_565 without the memory cache. When the image arrives it is set directly, except
 * inside ProductActivity, where tall images are shrunk with scaleImage and centered with side
 * padding on a white background.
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
import com.gallarix.user.ui.activity.ProductActivity
import com.gallarix.user.util.Util
import kotlin.math.roundToInt

class BannerImageLoader : ImageLoader() {

    override fun displayImage(context: Context, path: Any, imageView: ImageView) {
        var url = ""
        // Banner and Img read theImg and ProductBanner reads imgPath. A String containing "http"
        // anywhere is used as is; otherwise it is appended to ApiServices.baseUrl. Any other type
        // leaves url empty.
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
                        if (context is ProductActivity) {
                            // s is 200dp in pixels, s1 compares it to the screen width, and s2 is
                            // the image's height-to-width ratio. So s1 < s2 means the image is
                            // relatively taller than a full-width 200dp strip. Example: density 3,
                            // width 1080 and an 800x1000 image give s = 600, s1 ≈ 0.56, s2 = 1.25
                            // and sizeX = 0.6, which yields a 480x600 drawable with 300px of
                            // padding on each side.
                            val s = 200 * context.resources.displayMetrics.density
                            val s1 = s * 1f / ScreenUtils.getScreenWidth()
                            val h1 = resource.intrinsicHeight
                            val w1 = resource.intrinsicWidth
                            val s2 = h1 * 1f / w1
                            val sizeX = s / resource.intrinsicHeight

                            if (s1 < s2) {
                                val newResource = scaleImage(resource, sizeX, context)
                                imageView.measure(0, 0)
                                val imgW = newResource?.intrinsicWidth
                                // Padding clamps at zero when the scaled image is wider than the
                                // screen.
                                var interval = (ScreenUtils.getScreenWidth() - imgW!!) / 2
                                if (interval < 0) interval = 0
                                imageView.setPadding(interval, 0, interval, 0)
                                imageView.setBackgroundColor(Color.WHITE)
                                imageView.setImageDrawable(newResource)
                            } else {

                                imageView.setImageDrawable(resource)
                            }
                        } else
                            imageView.setImageDrawable(resource)
                    }

                })

    }


    //缩小drawable的宽高
    fun scaleImage(image: Drawable?, scaleFactor: Float, context: Context): Drawable? {
        // Only a BitmapDrawable is resized, without filtering, to its intrinsic size times
        // scaleFactor rounded. Any other drawable comes back unchanged, so the padding is then
        // computed from its original width.
        if (image is BitmapDrawable) {

            val b = image.bitmap
            val bitmapResized = Bitmap.createScaledBitmap(b, (image.intrinsicWidth * scaleFactor).roundToInt(), (image.intrinsicHeight * scaleFactor).roundToInt(), false)
            return BitmapDrawable(context.resources, bitmapResized)

        } else {
            return image
        }
    }
}
