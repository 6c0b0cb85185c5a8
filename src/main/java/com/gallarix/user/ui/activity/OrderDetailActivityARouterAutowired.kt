/*
 * Copies the "data" and "iuid" intent extras into OrderDetailActivity's mData and miuid. Each
 * field keeps its current value when its extra is absent.
 */
package com.gallarix.user.ui.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `OrderDetailActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(`object`: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // Any object that is not an OrderDetailActivity throws ClassCastException here.
        val substitute = `object` as OrderDetailActivity
        substitute.mData = substitute.intent.getStringExtra("data") ?: substitute.mData
        substitute.miuid = substitute.intent.getStringExtra("iuid") ?: substitute.miuid
    }
}
