/*
 * Sets InquiryDetailActivity.mId from the intent's "id" string extra and keeps the existing value
 * when that extra is absent. It casts the injected object to that activity.
 */
package com.gallarix.user.ui.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `InquiryDetailActivity$$ARouter$$Autowired`:ISyringe {
    private var serializationService: SerializationService?=null
    override fun inject(`object`: Any?) {
        serializationService = ARouter.getInstance().navigation<SerializationService>(SerializationService::class.java)
        val iaInject = `object` as InquiryDetailActivity
        iaInject.mId = iaInject.intent.getStringExtra("id") ?: iaInject.mId
    }

}
