/*
 * Shows one image in a zoomable PhotoView, with a back button that closes the screen. mImageUrl
 * and isTag are filled from the launch intent by the ARouter injector. isTag chooses between
 * loading the URL unchanged and loading what Util.getImageUrl returns for it.
 */
package com.gallarix.user.ui.activity

import android.os.Bundle
import android.view.ViewStub
import androidx.appcompat.widget.AppCompatImageView
import com.bumptech.glide.Glide
import com.github.chrisbanes.photoview.PhotoView
import com.gallarix.user.R
import com.gallarix.user.base.BaseActivity
import com.gallarix.user.util.Util

class ImageActivity : BaseActivity(R.layout.activity_image) {
  @JvmField
  var mImageUrl: String? = ""
  @JvmField
  var isTag = false
  override fun initTitle() {
    findViewById<ViewStub>(R.id.vs_statusbar_left).inflate()
  }

  override fun initData(savedInstanceState: Bundle?) {
    if (isTag) {
      Glide.with(this).load(mImageUrl).into(findViewById<PhotoView>(R.id.pv_image_view))

    } else {
      Glide.with(this).load(Util.getImageUrl(mImageUrl)).into(findViewById<PhotoView>(R.id.pv_image_view))

    }

  }

  override fun initEvent() {
    findViewById<AppCompatImageView>(R.id.iv_statusbar_left).setOnClickListener {
      finish()
    }
  }
}
