/*
 * Copies the "index" and "lableid" values from a SpecialAreaFragment's arguments bundle into its
 * fields when ARouter injects it, ahead of the fragment's first request.
 */
package com.gallarix.user.ui.fragment

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `SpecialAreaFragment$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as SpecialAreaFragment

        substitute.mIndex = substitute.arguments!!.getInt("index")
        substitute.lableid=substitute.arguments!!.getString("lableid")!!
    }
}
