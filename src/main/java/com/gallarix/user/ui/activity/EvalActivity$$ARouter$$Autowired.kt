/*
 * Fills an EvalActivity's doctorid from the "doctorid" intent extra when inject is called, keeping
 * the field's current value if the extra is absent.
 */
package com.gallarix.user.ui.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `EvalActivity$$ARouter$$Autowired` : ISyringe {
  private var serializationService: SerializationService? = null

  override fun inject(target: Any?) {
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
    val substitute = target as EvalActivity
    substitute.doctorid = substitute.intent.getStringExtra("doctorid") ?: substitute.doctorid
  }
}
