/*
 * Fills BuyAmericanFragment's JSON field from the "ProductList" argument; when it is absent the
 * field keeps its empty default, so initData skips building the list.
 */
package com.gallarix.user.ui.fragment

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `BuyAmericanFragment$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(`object`: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = `object` as BuyAmericanFragment
        substitute.arguments!!.getString("ProductList")?.let { substitute.mProductListdata = it }
    }
}
