/*
 * Copies launch extras from an IMActivity's intent into its fields when ARouter injects it. Six
 * string extras and one int extra are read, and each keeps the field's existing value when its key
 * is absent.
 */
package com.gallarix.user.ui.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `IMActivity$$ARouter$$Autowired` : ISyringe {
  private var serializationService: SerializationService? = null
  override fun inject(`object`: Any) {
    serializationService =
        ARouter.getInstance().navigation(SerializationService::class.java)
    // The cast throws ClassCastException if ARouter passes anything other than an IMActivity.
    val substitute = `object` as IMActivity
    substitute.mToUserId = substitute.intent.getStringExtra("toUserId") ?: substitute.mToUserId
    substitute.mToUserName = substitute.intent.getStringExtra("toUserName") ?: substitute.mToUserName
    substitute.mPatientId = substitute.intent.getStringExtra("patientId") ?: substitute.mPatientId
    substitute.mAskId = substitute.intent.getStringExtra("askId") ?: substitute.mAskId
    // This key is snake_case, unlike the camelCase keys around it, so callers must put
    // "session_id" exactly.
    substitute.mSessionId = substitute.intent.getStringExtra("session_id") ?: substitute.mSessionId
    substitute.mGoods = substitute.intent.getStringExtra("goods") ?: substitute.mGoods
    // An absent extra leaves the field at its current value, as ARouter's generated injectors do.
    substitute.mAskCount = substitute.intent.getIntExtra("mAskCount", substitute.mAskCount)
  }
}
