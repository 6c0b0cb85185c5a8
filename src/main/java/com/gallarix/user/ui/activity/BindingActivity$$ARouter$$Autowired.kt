/*
 * On ARouter injection, fills BindingActivity's mUnionId and isWeb from the launching intent.
 */
package com.gallarix.user.ui.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `BindingActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // The cast throws ClassCastException for any other target.
        val substitute = target as BindingActivity
        substitute.mUnionId = substitute.intent.getStringExtra("unionId") ?: substitute.mUnionId
        // The field's own value is the default, so isWeb is unchanged when the extra is missing.
        substitute.isWeb = substitute.intent.getBooleanExtra("isWeb", substitute.isWeb)
    }
}
