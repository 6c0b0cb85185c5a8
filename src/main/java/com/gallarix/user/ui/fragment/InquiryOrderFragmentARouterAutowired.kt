/*
 * Sets InquiryOrderFragment's mIndex from its "index" argument when ARouter injects the fragment.
 */
package com.gallarix.user.ui.fragment

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

// ARouter finds this injector by the name "<target class>$$ARouter$$Autowired"
class `InquiryOrderFragment$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null


    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as InquiryOrderFragment

        // Bundle.getInt yields 0 when "index" is absent, and a fragment without arguments throws
        // here.
        substitute.mIndex = substitute.arguments!!.getInt("index")
    }
}
