/*
 * Copies the "iuid" string extra from a CommunityCategoryActivity's launching intent into its iuid
 * field when inject is called with that activity.
 */
package com.gallarix.user.ui.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `CommunityCategoryActivity$$ARouter$$Autowired` : ISyringe {
  private var serializationService: SerializationService? = null

  override fun inject(target: Any) {
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
    // A target of any other type throws ClassCastException.
    val substitute = target as CommunityCategoryActivity
    substitute.iuid = substitute.intent.getStringExtra("iuid")
  }
}
