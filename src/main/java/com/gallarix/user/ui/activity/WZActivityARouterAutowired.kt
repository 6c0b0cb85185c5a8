/*
 * When inject is called, copies the "id" intent extra into WZActivity.mId, keeping its current
 * value if the extra is absent. It also fetches ARouter's SerializationService before the copy.
 */
package com.gallarix.user.ui.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `WZActivity$$ARouter$$Autowired` : ISyringe {
  private var serializationService: SerializationService? = null

  override fun inject(target: Any) {
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
    val substitute = target as WZActivity
    substitute.mId = substitute.intent.getStringExtra("id") ?: substitute.mId
  }
}
