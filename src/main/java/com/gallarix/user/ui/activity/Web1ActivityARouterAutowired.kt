/*
 * Copies the "Type_title" and "url" intent extras into a Web1Activity's mTitle and mUrl fields
 * when ARouter injects it.
 */
package com.gallarix.user.ui.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

// ARouter finds this injector by its class name
class `Web1Activity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // The target must be a non-null Web1Activity; a null target throws at the first field
        // assignment.
        val substitute = target as Web1Activity?
        substitute!!.mTitle = substitute!!.intent.getStringExtra("Type_title")
        substitute!!.mUrl = substitute!!.intent.getStringExtra("url")
    }
}
