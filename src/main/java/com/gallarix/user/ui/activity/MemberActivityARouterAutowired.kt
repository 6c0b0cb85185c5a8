/*
 * Copies the "buy" int extra of the launching intent into MemberActivity.buy, keeping the field's
 * current value (0 by default) when the extra is absent.
 */
package com.gallarix.user.ui.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `MemberActivity$$ARouter$$Autowired`: ISyringe {

    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // Throws ClassCastException if target is not a MemberActivity.
        val targetActivity = target as MemberActivity
        targetActivity.buy = targetActivity.intent.getIntExtra("buy", targetActivity.buy)
    }
}
