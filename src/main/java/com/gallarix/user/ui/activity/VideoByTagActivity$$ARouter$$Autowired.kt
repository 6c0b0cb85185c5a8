/*
 * Fills VideoByTagActivity.tag from the intent's "Tag" string extra when ARouter injects the
 * activity; a missing extra keeps the field's existing value, which starts as an empty string.
 */
package com.gallarix.user.ui.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `VideoByTagActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(`object`: Any) {
        serializationService =
            ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = `object` as VideoByTagActivity
        substitute.tag = substitute.intent.getStringExtra("Tag") ?: substitute.tag
    }

}
