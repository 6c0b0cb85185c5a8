/*
 * Copies the "reason" and "videoId" string extras from a ComplainActivity's launching intent into
 * its fields, keeping each field's current value when its extra is missing. A target that is not a
 * ComplainActivity makes the cast throw.
 */
package com.gallarix.user.ui.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `ComplainActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        var substitute = target as ComplainActivity
        substitute.reason = substitute.intent.getStringExtra("reason") ?: substitute.reason
        substitute.videoId = substitute.intent.getStringExtra("videoId") ?: substitute.videoId
    }
}
