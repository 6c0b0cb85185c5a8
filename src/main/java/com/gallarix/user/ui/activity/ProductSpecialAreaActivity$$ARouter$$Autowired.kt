package com.gallarix.user.ui.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

/**
 * ARouter's injector for ProductSpecialAreaActivity (the original build generated it): the area
 * ("typeid": 0 goods, 1 projects, 2 member offers), "bigclass" and "theclass" from the shop tab.
 */
class `ProductSpecialAreaActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as ProductSpecialAreaActivity
        substitute.mTypeid = substitute.intent.getStringExtra("typeid") ?: substitute.mTypeid
        substitute.mBigclass = substitute.intent.getStringExtra("bigclass") ?: substitute.mBigclass
        substitute.mTheClass = substitute.intent.getStringExtra("theclass") ?: substitute.mTheClass
    }
}
