/*
 * On ARouter injection, fills NotesDetailsImageActivity's isBefore, IUID and mclas from the intent
 * extras.
 */
package com.gallarix.user.ui.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `NotesDetailsImageActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as NotesDetailsImageActivity
        // The current field value is the default, and the string fields keep theirs through the
        // elvis when their key is absent.
        substitute.isBefore = substitute.intent.getIntExtra("isBefore", substitute.isBefore)
        substitute.IUID = substitute.intent.getStringExtra("IUID") ?: substitute.IUID
        // Read under the key "clas" although the field is mclas, so senders must use "clas".
        substitute.mclas = substitute.intent.getStringExtra("clas") ?: substitute.mclas
    }
}
