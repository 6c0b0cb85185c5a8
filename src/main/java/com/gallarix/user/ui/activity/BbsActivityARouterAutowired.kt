/*
 * Copies the "iuid" string extra from the target activity's intent into BbsActivity.mIuid. inject
 * casts its argument, so it must be given a BbsActivity.
 */
package com.gallarix.user.ui.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

/**
 * 注入路由参数
 */
class `BbsActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService =
            ARouter.getInstance().navigation(SerializationService::class.java)

        val substitute = target as BbsActivity

        // Null when the intent has no "iuid" extra.
        substitute.mIuid = substitute.intent.getStringExtra("iuid")

    }
}
