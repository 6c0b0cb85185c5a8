/*
 * Copies the integer "index" fragment argument into SearchHospitalListFragment.mIndex when ARouter
 * injection runs.
 */
package com.gallarix.user.ui.fragment

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

// ARouter finds this injector by its class name
class `SearchHospitalListFragment$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(o: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute =
            o as SearchHospitalListFragment
        // Needs arguments to be set, or the !! throws. A Bundle without "index" gives 0, a mode
        // that sends no coordinates.
        substitute.mIndex = substitute.arguments!!.getInt("index")
    }
}
