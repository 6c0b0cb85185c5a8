/*
 * Injects routing arguments into a VideoFragment: inject casts the object and copies the "index"
 * integer from its arguments into mIndex.
 */
package com.gallarix.user.ui.fragment

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `VideoFragment$$ARouter$$Autowired` : ISyringe {
     private var serializationService: SerializationService? = null

     override fun inject(`object`: Any?) {
         serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
         val target = `object` as VideoFragment
         // Throws if the fragment has no arguments bundle; a missing "index" key yields 0.
         target.mIndex = target.arguments!!.getInt("index")
     }
}
