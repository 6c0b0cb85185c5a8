/*
 * Copies the "id" string extra of the launching Intent into EvaluateActivity.mId, or "" if it is
 * missing; ARouter calls inject with the activity as the target.
 */
package com.gallarix.user.ui.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `EvaluateActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(`target`: Any?) {
        serializationService = ARouter.getInstance().navigation(
        SerializationService::class.java)
        val substitute : EvaluateActivity= target as EvaluateActivity
            substitute.mId = substitute.getIntent().getStringExtra("id") ?: ""

    }

}
