/*
 * Copies the "type" and "multimediadata" string extras from PayFailureActivity's launching Intent
 * into its @Autowired fields.
 */
package com.gallarix.user.ui.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `PayFailureActivity$$ARouter$$Autowired` : ISyringe {

    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // The cast throws ClassCastException if the target is not a PayFailureActivity.
        val targetActivity = target as PayFailureActivity
        // A missing extra keeps the field's default value
        targetActivity.mType = targetActivity.intent.getStringExtra("type") ?: targetActivity.mType
        targetActivity.mMultimediaData = targetActivity.intent.getStringExtra("multimediadata") ?: targetActivity.mMultimediaData
    }
}
