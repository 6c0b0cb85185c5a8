/*
 * Fills PayActivity's route fields: ARouter calls inject with the activity, and the "iuid" and
 * "type" intent extras overwrite mIuid and mType.
 */
package com.gallarix.user.ui.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

// ARouter finds this injector by the name "<target class>$$ARouter$$Autowired"
class `PayActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as PayActivity?
        substitute!!.mIuid = substitute.getIntent().getStringExtra("iuid") ?: substitute.mIuid
        substitute.mType = substitute.getIntent().getStringExtra("type") ?: substitute.mType
    }
}
