/*
 * Copies the "content" intent extra into SearchAppointmentActivity.mContent when ARouter injects
 * that activity.
 */
package com.gallarix.user.ui.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

@Suppress("ALL")
class `SearchAppointmentActivity$$ARouter$$Autowired` : ISyringe {
  private var serializationService: SerializationService? = null

  override fun inject(target: Any) {
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
    val substitute = target as SearchAppointmentActivity
    // getStringExtra returns null when the extra is absent, which replaces the "" default.
    substitute.mContent = substitute.intent.getStringExtra("content")
  }
}
