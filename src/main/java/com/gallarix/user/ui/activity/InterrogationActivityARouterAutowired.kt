/*
 * Copies intent extras into InterrogationActivity's public fields, using each field's current
 * value as the default when an extra is absent. The keys here, such as "iuid", "ask_type" and
 * "fav", are the names a caller must put in the intent.
 */
package com.gallarix.user.ui.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `InterrogationActivity$$ARouter$$Autowired`: ISyringe {
  private var serializationService: SerializationService? = null

  override fun inject(target: Any) {
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
    val substitute: InterrogationActivity = target as InterrogationActivity
    // Boolean and int extras default to the field value, so an absent flag stays false and
    // ask_type stays 0.
    substitute.mIsDoctor = substitute.intent.getBooleanExtra("isDoctor", substitute.mIsDoctor)
    substitute.mIsIMRequest = substitute.intent.getBooleanExtra("isIMRequest", substitute.mIsIMRequest)
    substitute.mIsQuickConsult = substitute.intent.getBooleanExtra("isQuickConsult", substitute.mIsQuickConsult)
    substitute.mIsPrescription = substitute.intent.getBooleanExtra("isPrescription", substitute.mIsPrescription)
    // A null string extra keeps the field's current value, so these string fields remain non-null.
    substitute.mPatientId = substitute.intent.getStringExtra("PatientId")?:substitute.mPatientId
    substitute.mIuid = substitute.intent.getStringExtra("iuid")?:substitute.mIuid
    substitute.mAskType = substitute.intent.getIntExtra("ask_type", substitute.mAskType)
    substitute.mAskInfo = substitute.intent.getStringExtra("ask_info")?:substitute.mAskInfo
    substitute.mIsFav = substitute.intent.getBooleanExtra("fav", substitute.mIsFav)
  }
}
