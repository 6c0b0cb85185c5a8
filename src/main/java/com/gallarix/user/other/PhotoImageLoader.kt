/*
 * Gives the zoom preview library a Glide load for each image, from the path into the given view,
 * with no size or placeholder options.
 */
package com.gallarix.user.other

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.previewlibrary.loader.IZoomMediaLoader

/**
 * 图片预览的加载器 (ZoomMediaLoader.getInstance().init(PhotoImageLoader())), loads with Glide.
 */
class PhotoImageLoader : IZoomMediaLoader {
    override fun displayImage(context: Context, path: String, imageView: ImageView) {
        Glide.with(context).load(path).into(imageView)
    }
}
