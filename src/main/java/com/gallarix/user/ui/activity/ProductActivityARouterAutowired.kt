/*
 * Copies the "iuid" and "promotionid" intent extras into a ProductActivity's fields when inject is
 * called with that activity; any other target type fails the cast.
 */
package com.gallarix.user.ui.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `ProductActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as ProductActivity
        // A missing iuid keeps the field's current value, while a missing promotionid sets the
        // field to null.
        substitute.mIuid = substitute.intent.getStringExtra("iuid") ?: substitute.mIuid
        substitute.mPromotionid = substitute.intent.getStringExtra("promotionid")
    }
}
