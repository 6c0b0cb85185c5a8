/*
 * Copies HistoryActivity's launch extras into its fields when ARouter injects it; a missing "type"
 * extra leaves mType at its current value.
 */
package com.gallarix.user.ui.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `HistoryActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as HistoryActivity
        substitute.mType =
            substitute.intent.getIntExtra("type", substitute.mType)
        // mHistory is replaced only for a non-null "history" extra; otherwise it keeps its empty
        // default.
        substitute.intent.getStringExtra("history")?.let { substitute.mHistory = it }
    }
}
