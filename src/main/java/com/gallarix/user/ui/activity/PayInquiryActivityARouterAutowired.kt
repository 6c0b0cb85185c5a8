/*
 * Copies intent extras into PayInquiryActivity when ARouter injects it: "id" into mIuid, "type"
 * into mType and "mAskType" into mAskType.
 */
package com.gallarix.user.ui.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `PayInquiryActivity$$ARouter$$Autowired` : ISyringe {
	private var serializationService: SerializationService? = null


	override fun inject(target: Any?) {
		serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
		val substitute = target as PayInquiryActivity
		// A missing extra keeps the current value, so the fields stay as empty strings or 0.
		substitute.mIuid = substitute.getIntent().getStringExtra("id") ?: substitute.mIuid
		substitute.mType = substitute.getIntent().getStringExtra("type") ?: substitute.mType
		substitute.mAskType = substitute.getIntent().getIntExtra("mAskType", substitute.mAskType)
	}

}
