package com.gallarix.user.util

import android.content.Context
import com.bumptech.glide.Glide
import com.gallarix.user.view.RoundImageView

object GlideUtil {
   fun loadImage(context: Context, theImg: String, imageView: RoundImageView){
        // The request is tied to imageView, so a reused view cancels its earlier load.
        Glide.with(context).load(Util.getImageUrl(theImg)).into(imageView)
    }


}
