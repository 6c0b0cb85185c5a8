/*
 * Fills Search2Activity's fields from the extras of its launch Intent, one field per extra, and
 * leaves each field as it was when its extra is absent.
 */
package com.gallarix.user.ui.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `Search2Activity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // A target of any other type throws ClassCastException here.
        val substitute = target as Search2Activity
        // A missing "isSearchName" falls back to the field's current value, so its declared
        // default survives.
        substitute.mIsSearchName = substitute.intent.getBooleanExtra("isSearchName", substitute.mIsSearchName)
        // A missing or null "searchName" extra keeps the field unchanged, and so does "tab" below.
        substitute.mSearchName = substitute.intent.getStringExtra("searchName") ?: substitute.mSearchName
        substitute.mTabStr = substitute.intent.getStringExtra("tab") ?: substitute.mTabStr
    }
}
