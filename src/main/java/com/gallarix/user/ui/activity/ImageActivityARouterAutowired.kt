/*
 * Fills an ImageActivity's mImageUrl and isTag from its launch intent during ARouter injection.
 */
package com.gallarix.user.ui.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `ImageActivity$$ARouter$$Autowired` : ISyringe {
  private var serializationService: SerializationService? =null
  override fun inject(`object`: Any) {
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
    val substitute = `object` as ImageActivity
    // Unlike isTag, a missing "url" extra sets mImageUrl to null rather than keeping its
    // empty-string default.
    substitute.mImageUrl = substitute.intent.getStringExtra("url")
    substitute.isTag = substitute.intent.getBooleanExtra("isTag", substitute.isTag)
  }
}
