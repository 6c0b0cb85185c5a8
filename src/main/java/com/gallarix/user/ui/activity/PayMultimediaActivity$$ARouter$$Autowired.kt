/*
 * Copies the "id", "type" and "data" string extras of the launching intent into
 * PayMultimediaActivity's fields when ARouter injects it. The serialization service is fetched but
 * these plain strings do not use it.
 */
package com.gallarix.user.ui.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `PayMultimediaActivity$$ARouter$$Autowired` : ISyringe {

    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // Throws ClassCastException if the target is any other type.
        val substitute = target as PayMultimediaActivity

        substitute.mIuid = substitute.intent.getStringExtra("id")

        substitute.mType = substitute.intent.getStringExtra("type")

        substitute.mData = substitute.intent.getStringExtra("data")
    }
}
