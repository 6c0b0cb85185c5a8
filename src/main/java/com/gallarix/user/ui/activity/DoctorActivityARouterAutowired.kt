/*
 * Sets DoctorActivity.mIuid from the "iuid" string extra of the activity's intent when inject is
 * called; if the extra is missing, the field keeps its current value, which is empty by default.
 */
package com.gallarix.user.ui.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `DoctorActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as DoctorActivity
        substitute.mIuid = substitute.intent.getStringExtra("iuid") ?: substitute.mIuid
    }
}
