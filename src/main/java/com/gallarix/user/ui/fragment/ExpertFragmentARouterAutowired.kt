/*
 * Copies the "tab" string from ExpertFragment's arguments into its mTabStr field when ARouter
 * injects the fragment.
 */
package com.gallarix.user.ui.fragment

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `ExpertFragment$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as ExpertFragment
        // Each !! throws NullPointerException if the fragment has no arguments or no "tab" string.
        substitute.mTabStr = substitute.arguments!!.getString("tab")!!
    }
}
