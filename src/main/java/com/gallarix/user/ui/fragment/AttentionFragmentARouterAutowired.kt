/*
 * Copies the "index" integer from AttentionFragment's arguments into its public mIndex field when
 * ARouter calls inject.
 */
package com.gallarix.user.ui.fragment

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

// ARouter looks this class up by name as AttentionFragment + "$$ARouter$$Autowired"
class `AttentionFragment$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as AttentionFragment
        // getInt yields 0 when "index" is absent, which selects the doctor list. Null arguments
        // throw here.
        substitute.mIndex = substitute.getArguments()!!.getInt("index")
    }
}
