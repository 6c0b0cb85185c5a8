/*
 * Fills the IUID field of a NotesDetailsEditActivity from the string extra "IUID" of its launching
 * intent. The serialization service is looked up from ARouter before the field is set.
 */
package com.gallarix.user.ui.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `NotesDetailsEditActivity$$ARouter$$Autowired` : ISyringe {
  private var serializationService: SerializationService? = null
  override fun inject(target: Any) {
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
    val substitute = target as NotesDetailsEditActivity
    // A missing extra becomes an empty string rather than null, matching the field's default.
    substitute.mIUID = substitute.intent.getStringExtra("IUID") ?: ""
  }
}
