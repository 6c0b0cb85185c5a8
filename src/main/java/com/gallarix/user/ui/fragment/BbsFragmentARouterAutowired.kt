/*
 * Copies the "position" and "iuid" arguments into BbsFragment's fields before use; arguments must
 * not be null, and a missing "iuid" becomes an empty string.
 */
package com.gallarix.user.ui.fragment

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `BbsFragment$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(`object`: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = `object` as BbsFragment
        // getInt gives 0 when "position" is absent.
        substitute.mPosition = substitute.arguments!!.getInt("position")
        substitute.mIuid = substitute.arguments!!.getString("iuid") ?: ""
    }
}
