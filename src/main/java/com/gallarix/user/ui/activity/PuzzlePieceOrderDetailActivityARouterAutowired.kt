/*
 * Copies the "iuid" intent extra into PuzzlePieceOrderDetailActivity.miuid, using an empty string
 * when the extra is missing; the cast throws ClassCastException if inject gets any other target.
 */
package com.gallarix.user.ui.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

// ARouter finds this injector by the target class name plus "$$ARouter$$Autowired"
class `PuzzlePieceOrderDetailActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as PuzzlePieceOrderDetailActivity
        substitute.miuid = substitute.intent.getStringExtra("iuid") ?: ""
    }
}
