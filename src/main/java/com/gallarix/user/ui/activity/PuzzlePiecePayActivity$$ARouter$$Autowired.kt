package com.gallarix.user.ui.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

/**
 * ARouter's injector for PuzzlePiecePayActivity (the original build generated it): the chosen spec
 * ("list") or cart lines ("shop_list") as JSON, shareId and the group buy's promotionid.
 */
class `PuzzlePiecePayActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as PuzzlePiecePayActivity
        substitute.mShopList = substitute.intent.getStringExtra("shop_list") ?: substitute.mShopList
        substitute.mList = substitute.intent.getStringExtra("list") ?: substitute.mList
        substitute.shareId = substitute.intent.getStringExtra("shareId") ?: substitute.shareId
        substitute.mPromotionid = substitute.intent.getStringExtra("promotionid") ?: substitute.mPromotionid
    }
}
