/*
 * Copies the "iuid", "type" and "isOrderDatael" intent extras into a ChangeAddressActivity; a
 * missing extra leaves that field at its current value.
 */
package com.gallarix.user.ui.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `ChangeAddressActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(`object`: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // Throws ClassCastException if inject receives any other type.
        val substitute = `object` as ChangeAddressActivity
        substitute.mIuid = substitute.intent.getStringExtra("iuid") ?: substitute.mIuid
        substitute.mType = substitute.intent.getStringExtra("type") ?: substitute.mType
        substitute.mIsOrderDatael = substitute.intent.getBooleanExtra("isOrderDatael", substitute.mIsOrderDatael)
    }
}
