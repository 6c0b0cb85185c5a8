/*
 * Copies the "iuid" Intent extra into QuestionsDetailsActivity.mIuid when inject is called with
 * that activity.
 */
package com.gallarix.user.ui.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

// 从 Intent 中注入路由参数
class `QuestionsDetailsActivity$$ARouter$$Autowired` : ISyringe {

    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // Any other target type throws ClassCastException here.
        val substitute = target as QuestionsDetailsActivity
        // A missing extra keeps the current value.
        substitute.mIuid = substitute.intent.getStringExtra("iuid") ?: substitute.mIuid
    }
}
