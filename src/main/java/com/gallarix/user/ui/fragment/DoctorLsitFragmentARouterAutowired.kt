/*
 * Copies the "mDoctorListdata" argument string into the DoctorLsitFragment passed in as target.
 */
package com.gallarix.user.ui.fragment

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `DoctorLsitFragment$$ARouter$$Autowired` : ISyringe  {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(
            SerializationService::class.java
        )
        var substitute = target as DoctorLsitFragment
        // Throws if the fragment has no arguments bundle. A missing key gives null, which initData
        // treats like an empty string.
        substitute.mDoctorListdata = substitute.arguments!!.getString("mDoctorListdata")

    }
}
