package com.gallarix.user.ui.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

/**
 * ARouter's injector for ConfirmActivity (the original build generated it): the cart lines
 * ("shop_list") or the bought-now spec ("list") as JSON, and shareId.
 */
class `ConfirmActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as ConfirmActivity
        substitute.mShopList = substitute.intent.getStringExtra("shop_list") ?: substitute.mShopList
        substitute.mList = substitute.intent.getStringExtra("list") ?: substitute.mList
        substitute.shareId = substitute.intent.getStringExtra("shareId") ?: substitute.shareId
    }
}
