/*
 * Copies the "userid" string extra from the launch intent of a CommunityAttentionListsActivity
 * into its mUserid field; when that extra is absent, the field keeps its current value.
 */
package com.gallarix.user.ui.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `CommunityAttentionListsActivity$$ARouter$$Autowired`:ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // A target of any other type makes this cast throw ClassCastException.
        val substitute = target as CommunityAttentionListsActivity
        substitute.intent.getStringExtra("userid")?.let { substitute.mUserid = it }
    }
}
