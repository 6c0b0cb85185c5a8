/*
 * Copies the "iuid" and "isEdit" intent extras into an EditAddressActivity's fields when inject is
 * called. If an extra is absent, the field keeps the value it already has.
 */
package com.gallarix.user.ui.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `EditAddressActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val activity: EditAddressActivity = target as EditAddressActivity
        activity.mIuid = activity.intent.getStringExtra("iuid") ?: activity.mIuid
        activity.mIsEdit = activity.intent.getBooleanExtra("isEdit", activity.mIsEdit)
    }
}
