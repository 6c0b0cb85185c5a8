/*
 * Copies the string extras "Userid", "IUID", "clas", "theMan" and "image" from the activity's
 * intent into the matching NotesDetailsActivity fields. A missing extra keeps the field's current
 * value. It also fetches ARouter's SerializationService into a field.
 */
package com.gallarix.user.ui.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `NotesDetailsActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(instance: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // The cast throws if instance is anything else, including null.
        val target: NotesDetailsActivity = instance as NotesDetailsActivity
        target.mUserid = target.getIntent().getStringExtra("Userid") ?: target.mUserid
        target.IUID = target.getIntent().getStringExtra("IUID") ?: target.IUID
        target.mclas = target.getIntent().getStringExtra("clas") ?: target.mclas
        target.theMan = target.getIntent().getStringExtra("theMan") ?: target.theMan
        target.imageUrl = target.getIntent().getStringExtra("image") ?: target.imageUrl
    }
}
