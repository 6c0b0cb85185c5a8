/*
 * ARouter calls inject with the target activity; it casts that to PayMemberActivity and copies the
 * "iuid" intent extra into cardid, which stays null when the extra is absent.
 */
package com.gallarix.user.ui.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `PayMemberActivity$$ARouter$$Autowired` : ISyringe {
  private var serializationService: SerializationService? = null

  override fun inject(target: Any) {
      serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
      val substitute = target as PayMemberActivity
      substitute.cardid = substitute.intent.getStringExtra("iuid")
  }
}
