/*
 * Fills PayGuaHaoActivity's mIuid from the "iuid" string extra of its launching intent when
 * ARouter injection runs; a null target throws.
 */
package com.gallarix.user.ui.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

// Injects the "iuid" intent extra into PayGuaHaoActivity
class `PayGuaHaoActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as PayGuaHaoActivity?
        substitute!!.mIuid = substitute.intent.getStringExtra("iuid")
    }
}
