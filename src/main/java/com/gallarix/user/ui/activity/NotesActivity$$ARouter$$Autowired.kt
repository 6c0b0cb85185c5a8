/*
 * Copies the launching intent's boolean "isShow" extra into NotesActivity's public field, so that
 * the activity can read the flag after injection.
 */
package com.gallarix.user.ui.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

// Looked up by ARouter through its class name; injects the "isShow" extra
class `NotesActivity$$ARouter$$Autowired` : ISyringe {
  private var serializationService: SerializationService? = null

  override fun inject(target: Any) {
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
    // The cast throws a ClassCastException if the target is not a NotesActivity.
    val substitute = target as NotesActivity
    // The current field value is the default, so a missing extra keeps true.
    substitute.mIsShow = substitute.intent.getBooleanExtra("isShow", substitute.mIsShow)
  }
}
