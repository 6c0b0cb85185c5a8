package com.gallarix.user.util

import android.content.Context
import android.graphics.drawable.Drawable
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.gallarix.user.view.RoundImageView

object GlideUtil {
   fun loadImage(context: Context, theImg: String, imageView: RoundImageView){
        // Glide decodes into a SimpleTarget at original size, and the request is not tied to
        // imageView, so it is not cancelled when the view is reused.
        Glide.with(context).load(Util.getImageUrl(theImg)).into(
            object : SimpleTarget<Drawable>() {
                override fun onResourceReady(
                    resource: Drawable,
                    transition: Transition<in Drawable>?
                ) {
                    imageView.setImageDrawable(resource)
                }
            }
        )
    }


}
