/*
 * Implements PictureSelector's ImageEngine with Glide for each kind of picture it shows: full
 * previews, folder covers, GIFs and grid thumbnails. The full preview loads a Bitmap and passes it
 * to showBitmap, which puts it either in the plain ImageView or in the subsampling view for long
 * images, with exactly one of the two visible. createGlideEngine hands out one shared instance,
 * since the constructor is private.
 */
package com.gallarix.user.other

import android.content.Context
import android.graphics.Bitmap
import android.graphics.PointF
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.luck.picture.lib.R
import com.luck.picture.lib.engine.ImageEngine
import com.luck.picture.lib.listener.OnImageCompleteCallback
import com.luck.picture.lib.tools.MediaUtils
import com.luck.picture.lib.widget.longimage.ImageSource
import com.luck.picture.lib.widget.longimage.ImageViewState
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView

/**
 * PictureSelector 的图片加载引擎，用 Glide 加载
 * (pickers take it through loadImageEngine(GlideEngine.createGlideEngine())).
 */
class GlideEngine private constructor() : ImageEngine {

    /** 预览大图 */
    override fun loadImage(context: Context, url: String, imageView: ImageView) {
        Glide.with(context).load(url).into(imageView)
    }

    /** 预览大图，长图交给 longImageView 显示 */
    override fun loadImage(
        context: Context, url: String, imageView: ImageView,
        longImageView: SubsamplingScaleImageView, callback: OnImageCompleteCallback?
    ) {
        // The loading hook fires before the request, and onHideLoading runs in both the ready and
        // the failed callbacks, so the indicator is taken down on error as well.
        callback?.onShowLoading()
        Glide.with(context).asBitmap().load(url).into(object : CustomTarget<Bitmap>() {
            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                callback?.onHideLoading()
                showBitmap(resource, imageView, longImageView)
            }

            override fun onLoadFailed(errorDrawable: Drawable?) {
                callback?.onHideLoading()
            }

            // Nothing to release, because the bitmap goes straight to a view and this target keeps
            // no reference to it.
            override fun onLoadCleared(placeholder: Drawable?) {}
        })
    }

    override fun loadImage(
        context: Context, url: String, imageView: ImageView,
        longImageView: SubsamplingScaleImageView
    ) {
        // Delegates with a null callback, so the ?. calls in the five-argument version skip the
        // loading hooks.
        loadImage(context, url, imageView, longImageView, null)
    }

    /** 相册目录封面 */
    override fun loadFolderImage(context: Context, url: String, imageView: ImageView) {
        // Decoded at 180×180 and center-cropped, so folder covers stay small in memory; the
        // library placeholder shows until the load finishes.
        Glide.with(context).asBitmap().load(url).override(180, 180).centerCrop()
            .placeholder(R.drawable.picture_image_placeholder).into(imageView)
    }

    /** 动图 */
    override fun loadAsGifImage(context: Context, url: String, imageView: ImageView) {
        Glide.with(context).asGif().load(url).into(imageView)
    }

    /** 列表缩略图 */
    override fun loadGridImage(context: Context, url: String, imageView: ImageView) {
        // Like the folder cover, but at 200×200 for grid cells, and without asBitmap, so Glide
        // picks the resource type.
        Glide.with(context).load(url).override(200, 200).centerCrop()
            .placeholder(R.drawable.picture_image_placeholder).into(imageView)
    }

    private fun showBitmap(bitmap: Bitmap, imageView: ImageView, longImageView: SubsamplingScaleImageView) {
        // The choice rests on width and height alone, and the two visibility lines that follow
        // make the views mutually exclusive.
        val isLongImg = MediaUtils.isLongImg(bitmap.width, bitmap.height)
        longImageView.visibility = if (isLongImg) View.VISIBLE else View.GONE
        imageView.visibility = if (isLongImg) View.GONE else View.VISIBLE
        if (isLongImg) {
            longImageView.setQuickScaleEnabled(true)
            longImageView.setZoomEnabled(true)
            longImageView.setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_CENTER_CROP)
            // cachedBitmap wraps the bitmap Glide already decoded, so the long view does not load
            // the image a second time.
            longImageView.setImage(ImageSource.cachedBitmap(bitmap), ImageViewState(0f, PointF(0f, 0f), 0))
        } else {
            imageView.setImageBitmap(bitmap)
        }
    }

    companion object {
        private var instance: GlideEngine? = null

        @JvmStatic
        fun createGlideEngine(): GlideEngine {
            // Double-checked creation: the first check skips the lock once an instance exists, and
            // the second check, inside the lock, keeps two threads from each building one.
            return instance ?: synchronized(GlideEngine::class.java) {
                instance ?: GlideEngine().also { instance = it }
            }
        }
    }
}
