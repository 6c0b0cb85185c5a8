/*
 * Copies the "address" intent extra into MapActivity.mAddress when ARouter injects the activity.
 * The argument must be a MapActivity or the cast throws, and a missing extra leaves mAddress null.
 */
package com.gallarix.user.ui.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `MapActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(`object`: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = `object` as MapActivity
        substitute.mAddress = substitute.intent.getStringExtra("address")
    }
}
