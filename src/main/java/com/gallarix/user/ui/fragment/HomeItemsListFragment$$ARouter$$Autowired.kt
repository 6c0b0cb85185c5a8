package com.gallarix.user.ui.fragment

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

// ARouter finds this injector by its class name
class `HomeItemsListFragment$$ARouter$$Autowired` : ISyringe {

    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService =
            ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as HomeItemsListFragment
        // A missing "the_class" keeps the field's default, the unfiltered list.
        substitute.theClass = substitute.arguments?.getString("the_class", substitute.theClass) ?: substitute.theClass
    }
}
