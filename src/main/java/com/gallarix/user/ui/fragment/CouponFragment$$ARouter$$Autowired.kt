/*
 * Copies the "index" int and the serializable "list" of CouponBean2 from the fragment's arguments
 * into the CouponFragment fields when ARouter injects it.
 */
package com.gallarix.user.ui.fragment

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

import com.gallarix.user.model.CouponBean2

class `CouponFragment$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null


    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as CouponFragment
        // The arguments must be present and hold both keys, or the non-null assertion or the cast
        // throws.
        substitute.mIndex = substitute.arguments!!.getInt("index")
        substitute.mCouponBeanList = substitute.arguments!!.getSerializable("list") as ArrayList<CouponBean2>
    }
}
