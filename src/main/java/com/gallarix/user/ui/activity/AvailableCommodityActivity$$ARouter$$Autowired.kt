/*
 * Copies the launching intent's "iuid" string extra into AvailableCommodityActivity's coupid when
 * ARouter calls inject with that activity.
 */
package com.gallarix.user.ui.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `AvailableCommodityActivity$$ARouter$$Autowired` : ISyringe {
  private var serializationService: SerializationService? = null

  override fun inject(target: Any?) {
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
    // The target must be an AvailableCommodityActivity; any other object makes this cast throw.
    val substitute: AvailableCommodityActivity = target as AvailableCommodityActivity
    // If the extra is absent, coupid keeps its current value, which starts as "".
    substitute.coupid = substitute.intent.getStringExtra("iuid") ?: substitute.coupid

  }
}
