/*
 * Copies the boolean extra "isConfirm" from the launching intent into AskerActivity.isConfirm.
 * When the extra is missing, the field keeps its current value, which is false by default.
 */
package com.gallarix.user.ui.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `AskerActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as AskerActivity
        substitute.isConfirm = substitute.intent.getBooleanExtra("isConfirm", substitute.isConfirm)

    }
}
