/*
 * Called by ARouter to inject route arguments into a Doctor3Fragment: it copies the "iuid" string
 * from the fragment's arguments into mIuid.
 */
package com.gallarix.user.ui.fragment

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `Doctor3Fragment$$ARouter$$Autowired`: ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(`object`: Any) {
        serializationService = ARouter.getInstance().navigation(
            SerializationService::class.java)
        val target = `object` as Doctor3Fragment
        // Throws if the fragment has no arguments Bundle.
        target.mIuid = target.arguments!!.getString("iuid")
    }
}
