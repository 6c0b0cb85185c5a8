package com.gallarix.user.ui.fragment

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

/**
 * Copies route arguments into Doctor1Fragment fields.
 */
class `Doctor1Fragment$$ARouter$$Autowired`: ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(`object`: Any) {
        serializationService = ARouter.getInstance().navigation(
            SerializationService::class.java)
        val target = `object` as Doctor1Fragment
        // The doctor's id, from the "iuid" argument DoctorActivity passes.
        target.mIuid = target.arguments!!.getString("iuid", "")
    }
}
