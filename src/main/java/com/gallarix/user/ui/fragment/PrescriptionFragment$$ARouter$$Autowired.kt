/*
 * Copies the "index" argument into a PrescriptionFragment's mIndex when inject is called with that
 * fragment, and fetches the SerializationService from ARouter.
 */
package com.gallarix.user.ui.fragment

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

public class `PrescriptionFragment$$ARouter$$Autowired` : ISyringe {
  private var serializationService: SerializationService? = null

  override fun inject(target: Any?) {
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
    val substitute = target as PrescriptionFragment
    // This throws if the fragment has no arguments bundle, and a missing "index" key gives 0.
    substitute.mIndex = substitute.arguments!!.getInt("index")
  }
}
