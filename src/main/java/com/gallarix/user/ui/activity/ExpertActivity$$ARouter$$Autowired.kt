/*
 * Copies the "content" intent extra into an ExpertActivity's mContent, keeping the field's current
 * value when the extra is absent, and looks up the ARouter SerializationService.
 */
package com.gallarix.user.ui.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `ExpertActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null


    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as ExpertActivity?
        substitute!!.mContent = substitute.intent.getStringExtra("content") ?: substitute.mContent
    }
}
