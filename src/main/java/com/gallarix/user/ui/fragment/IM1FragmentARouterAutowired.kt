package com.gallarix.user.ui.fragment

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `IM1Fragment$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(`object`: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = `object` as IM1Fragment
        // Copies IMActivity's "AskType", "askId", "sessionId" and "touserId" arguments into the
        // autowired fields; an absent one leaves the field as it is.
        val args = substitute.arguments ?: return
        substitute.mAskType = args.getInt("AskType", substitute.mAskType)
        substitute.askId = args.getString("askId") ?: substitute.askId
        substitute.sessionId = args.getString("sessionId") ?: substitute.sessionId
        substitute.touserId = args.getString("touserId") ?: substitute.touserId
    }
}
