/*
 * Copies the "searchName" intent extra into Search1Activity.mSearchName during injection.
 */
package com.gallarix.user.ui.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `Search1Activity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // The cast fails with ClassCastException for any target that is not a Search1Activity.
        val substitute = target as Search1Activity
        substitute.mSearchName = substitute.intent.getStringExtra("searchName")
    }
}
