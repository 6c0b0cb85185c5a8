/*
 * Fills the routed fields of PuzzlePieceProductActivity from its intent. mIuid keeps its previous
 * value when the iuid extra is missing, while mPromotionid becomes null in that case.
 */
package com.gallarix.user.ui.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `PuzzlePieceProductActivity$$ARouter$$Autowired`: ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as PuzzlePieceProductActivity
        substitute.mIuid = substitute.intent.getStringExtra("iuid") ?: substitute.mIuid
        substitute.mPromotionid = substitute.intent.getStringExtra("promotionid")
    }
}
