/*
 * Copies the launching intent's "iuid" and "isEdit" extras into AskerInfoActivity when inject
 * runs. A missing isEdit keeps the current mIsEdit, while a missing iuid sets mIuid to null.
 */
package com.gallarix.user.ui.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `AskerInfoActivity$$ARouter$$Autowired` : ISyringe {
	private var serializationService: SerializationService? = null
	override fun inject(o: Any) {
		serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
		val substitute = o as AskerInfoActivity
		substitute.mIuid = substitute.intent.getStringExtra("iuid")
		substitute.mIsEdit = substitute.intent.getBooleanExtra("isEdit", substitute.mIsEdit)
	}
}
