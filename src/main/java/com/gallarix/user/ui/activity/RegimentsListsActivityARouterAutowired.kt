/*
 * Copies the "iuid" and "promotionid" Intent extras into RegimentsListsActivity's matching fields
 * when inject is called with that activity.
 */
package com.gallarix.user.ui.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

// 从 Intent 中注入路由参数
class `RegimentsListsActivity$$ARouter$$Autowired` : ISyringe {

    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // Any other target type throws ClassCastException here.
        val substitute = target as RegimentsListsActivity
        // A missing extra keeps the field's current value.
        substitute.mIuid = substitute.intent.getStringExtra("iuid") ?: substitute.mIuid
        substitute.mPromotionid =
            substitute.intent.getStringExtra("promotionid") ?: substitute.mPromotionid
    }
}
