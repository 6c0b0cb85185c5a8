/*
 * Maps one product record to and from JSON with fastjson, binding each property to its snake_case
 * key.
 */
package com.gallarix.user.model

import com.alibaba.fastjson.annotation.JSONField

/**
 * Defaults let absent keys yield zero or empty strings instead of null.
 */
data class PinBean(
    @JSONField(name = "market_price") val market_price: Double = 0.0,
    @JSONField(name = "person") val person: Int = 0,
    @JSONField(name = "product_id") val product_id: String = "",
    @JSONField(name = "product_name") val product_name: String = "",
    @JSONField(name = "promotionid") val promotionid: String = "",
    @JSONField(name = "red") val red: Int = 0,
    @JSONField(name = "the_img") val the_img: String = "",
    @JSONField(name = "the_price") val the_price: Double = 0.0
)
