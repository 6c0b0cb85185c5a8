/*
 * Fills SuccessActivity's mType and mMultimediaData from the "type" and "multimediadata" string
 * extras; a missing extra yields null, replacing the fields' empty-string defaults.
 */
package com.gallarix.user.ui.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `SuccessActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(o: Any?) = (o as SuccessActivity).let {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        it.mType = it.intent.getStringExtra("type")
        it.mMultimediaData = it.intent.getStringExtra("multimediadata")
    }
}
