/*
 * Feeds each image of the XPopup viewer to Glide, passing the URI's text through Util.getImageUrl
 * before loading.
 */
package com.gallarix.user.util.popup

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.gallarix.user.util.Util
import com.lxj.xpopup.interfaces.XPopupImageLoader

/**
 * 大图查看弹窗用Glide加载每张图片
 */
class ImageLoader : XPopupImageLoader {
    override fun loadImage(position: Int, uri: Any, imageView: ImageView) {
        Glide.with(imageView).load(Util.getImageUrl(uri.toString())).into(imageView)
    }
}
