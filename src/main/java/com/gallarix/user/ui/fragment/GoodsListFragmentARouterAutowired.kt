/*
 * Copies the tabId, index, couponId and productListStr string arguments into the matching
 * GoodsListFragment fields, using "" for any missing key. The !! makes it throw when the fragment
 * has no arguments bundle.
 */
package com.gallarix.user.ui.fragment

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `GoodsListFragment$$ARouter$$Autowired`: ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as GoodsListFragment
        substitute.mTabId = substitute.arguments!!.getString("tabId") ?: ""
        substitute.mIndex = substitute.arguments!!.getString("index") ?: ""
        substitute.couponId = substitute.arguments!!.getString("couponId") ?: ""
        substitute.productListStr = substitute.arguments!!.getString("productListStr") ?: ""
    }
}
