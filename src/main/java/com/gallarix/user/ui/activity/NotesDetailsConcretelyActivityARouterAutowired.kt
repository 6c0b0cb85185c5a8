/*
 * Injects route arguments into NotesDetailsConcretelyActivity. inject looks up the
 * SerializationService, then copies the "IUID" intent extra into mIUID.
 */
package com.gallarix.user.ui.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `NotesDetailsConcretelyActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(`object`: Any) {
        serializationService = ARouter.getInstance().navigation(
            SerializationService::class.java
        )
        val target: NotesDetailsConcretelyActivity = `object` as NotesDetailsConcretelyActivity
        // When the extra is missing, mIUID keeps its current value.
        target.mIUID = target.getIntent().getStringExtra("IUID") ?: target.mIUID
    }
}
