/*
 * Copies the "index" integer from an OrderFragment's arguments into its mIndex field when ARouter
 * runs inject, after first looking up ARouter's SerializationService.
 */
package com.gallarix.user.ui.fragment

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `OrderFragment$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as OrderFragment
        // Throws if the fragment has no arguments bundle; a missing "index" key yields 0.
        substitute.mIndex = substitute.arguments!!.getInt("index")
    }
}
