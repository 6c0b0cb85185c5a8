/*
 * Copies the "mIntroduction" fragment argument into HospitalIntroductionFragment.mIntroduction.
 */
package com.gallarix.user.ui.fragment

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `HospitalIntroductionFragment$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as HospitalIntroductionFragment
        // With no arguments bundle, or no such string in it, the field keeps the value it already
        // had.
        substitute.mIntroduction = substitute.arguments?.getString("mIntroduction") ?: substitute.mIntroduction
    }
}
