/*
 * Copies the launching intent's "isTag" boolean into ReleasePostActivity.isTag, keeping the
 * field's current value when the extra is missing.
 */
package com.gallarix.user.ui.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `ReleasePostActivity$$ARouter$$Autowired` : ISyringe {
  private var serializationService: SerializationService? = null

  override fun inject(target: Any) {
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
    // The target must be a ReleasePostActivity, because any other type makes this cast throw.
    val substitute = target as ReleasePostActivity
    substitute.isTag = substitute.intent.getBooleanExtra("isTag", substitute.isTag)
  }
}
