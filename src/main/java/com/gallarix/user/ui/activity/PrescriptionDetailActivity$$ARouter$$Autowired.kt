/*
 * Copies the iuid and isRefunded extras of the launching Intent into PrescriptionDetailActivity's
 * fields when ARouter calls inject; an absent extra leaves the field at its current value.
 */
package com.gallarix.user.ui.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `PrescriptionDetailActivity$$ARouter$$Autowired` : ISyringe {

  private var serializationService: SerializationService? = null

  override fun inject(target: Any?) {
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
    val activity = target as PrescriptionDetailActivity
    activity.mIuid = activity.intent.getStringExtra("iuid") ?: activity.mIuid
    activity.isRefunded = activity.intent.getBooleanExtra("isRefunded", activity.isRefunded)
  }
}
