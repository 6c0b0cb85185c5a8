/*
 * Injects the "promotionid" intent extra into ForStartersActivity.mPromotionid and keeps the
 * field's current value when the extra is missing. It also fetches ARouter's SerializationService
 * into its own field.
 */
package com.gallarix.user.ui.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `ForStartersActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(`object`: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val forStartersActivity = `object` as ForStartersActivity
        forStartersActivity.mPromotionid = forStartersActivity.intent.getStringExtra("promotionid") ?: forStartersActivity.mPromotionid
    }
}
