/*
 * Copies the extras of the activity's intent into its @Autowired fields. "path" and "unionId"
 * become null when absent, while "isOneKey" and "isWeb" use the field's current value as their
 * default.
 */
package com.gallarix.user.ui.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `MessageLoginActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(`object`: Any?) {
        // The argument is cast directly, so any object that is not a MessageLoginActivity fails
        // with ClassCastException.
        val substitute = `object` as MessageLoginActivity
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)

        substitute.mPath = substitute.intent.getStringExtra("path")
        substitute.isOneKey = substitute.intent.getBooleanExtra("isOneKey", substitute.isOneKey)
        substitute.mUnionId = substitute.intent.getStringExtra("unionId")
        substitute.isWeb = substitute.intent.getBooleanExtra("isWeb", substitute.isWeb)
    }
}
