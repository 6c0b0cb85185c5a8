/*
 * Bundles two Banner lists with a pin model and a recommend model, bound by fastjson to same-named
 * keys.
 */
package com.gallarix.user.model

import com.alibaba.fastjson.annotation.JSONField

data class ShopBannerModel(
    @JSONField(name = "banner")
    var banner: ArrayList<Banner> = arrayListOf(),
    @JSONField(name = "nav")
    var nav: ArrayList<Banner> = arrayListOf(),
    @JSONField(name = "pin")
    var pin: ShopPinModel,
    @JSONField(name = "recommend")
    var recommend: RecommendModel
)
