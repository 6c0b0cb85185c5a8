/*
 * Carries one record that fastjson parses, with @JSONField binding each JSON key to the property
 * of the same name.
 */
package com.gallarix.user.model

import com.alibaba.fastjson.annotation.JSONField

/**
 * The string properties are nullable, so they may hold null besides their empty default; numbers
 * default to 0, and only lable_img is var and can be reassigned after parsing.
 */
data class PromotionModel(
    @JSONField(name = "Id")
    val Id: String? = "",
    @JSONField(name = "name")
    val name: String? = "",
    @JSONField(name = "product_id")
    val product_id: String? = "",
    @JSONField(name = "product_poa_id")
    val product_poa_id: String? = "",
    @JSONField(name = "promotionid")
    val promotionid: String? = "",
    @JSONField(name = "the_img")
    val the_img: String? = "",
    @JSONField(name = "lable_img")
    var lable_img: String? = "",
    @JSONField(name = "market_price")
    val market_price: Double = 0.0,
    @JSONField(name = "the_price")
    val the_price: Double = 0.0,
    @JSONField(name = "max_num")
    val max_num: Int = 0
)
