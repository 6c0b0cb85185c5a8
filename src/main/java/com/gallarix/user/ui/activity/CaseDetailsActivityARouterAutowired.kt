/*
 * Implements ARouter's ISyringe for CaseDetailsActivity: inject casts the target to that activity
 * and copies the "iuid" intent extra into mIuid, keeping the current value when the extra is
 * missing.
 */
package com.gallarix.user.ui.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `CaseDetailsActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // Any other target type makes this cast throw ClassCastException.
        val activity = target as CaseDetailsActivity
        activity.mIuid = activity.intent.getStringExtra("iuid") ?: activity.mIuid
    }
}
