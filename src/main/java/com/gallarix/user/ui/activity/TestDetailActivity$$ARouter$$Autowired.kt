/*
 * Copies the "iuid" string extra from the launching intent of a TestDetailActivity into its mIuid
 * field when the router injects it.
 */
package com.gallarix.user.ui.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `TestDetailActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as TestDetailActivity
        // A missing extra leaves mIuid at its current value.
        substitute.intent.getStringExtra("iuid")?.let { substitute.mIuid = it }
    }
}
