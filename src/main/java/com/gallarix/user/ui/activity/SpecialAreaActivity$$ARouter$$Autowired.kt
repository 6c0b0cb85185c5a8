/*
 * Copies the title and lableid string extras from a SpecialAreaActivity's launching intent into
 * its fields, so a missing extra sets that field to null.
 */
package com.gallarix.user.ui.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

/**
 * 自动生成的 ARouter参数代码  禁止修改
 */
class `SpecialAreaActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // Any target other than a SpecialAreaActivity makes this cast throw ClassCastException.
        val substitute = target as SpecialAreaActivity
        substitute.title = substitute.intent.getStringExtra("title")
        substitute.lableid = substitute.intent.getStringExtra("lableid")
    }
}
