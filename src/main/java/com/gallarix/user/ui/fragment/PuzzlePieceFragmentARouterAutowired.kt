/*
 * Copies the Int "index" and "desc" arguments of a PuzzlePieceFragment into its mIndex and mDesc
 * fields.
 */
package com.gallarix.user.ui.fragment

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

// ARouter finds this injector by its class name
class `PuzzlePieceFragment$$ARouter$$Autowired`: ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // A target of another type fails the cast, null arguments throw, and a missing key reads
        // as 0.
        val substitute = target as PuzzlePieceFragment
        substitute.mIndex =  substitute.arguments!!.getInt("index")
        substitute.mDesc =  substitute.arguments!!.getInt("desc")
    }
}
