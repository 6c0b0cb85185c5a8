/*
 * Copies the "select" boolean extra from the launching intent into AddressActivity.mIsSelect. When
 * the extra is absent, the field keeps its current value. The target passed to inject must be an
 * AddressActivity.
 */
package com.gallarix.user.ui.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `AddressActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as AddressActivity
        substitute.mIsSelect = substitute.intent.getBooleanExtra("select", substitute.mIsSelect)
    }
}
