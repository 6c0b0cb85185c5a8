/*
 * Mutable price entry read through fastjson, mapping snake_case keys such as hot_flag and
 * mark_price to camelCase properties.
 */
package com.gallarix.user.model

import com.alibaba.fastjson.annotation.JSONField

/**
 * isSelector has no JSONField name and defaults to false.
 */
data class VipPrice(
        @JSONField(name = "day")
        var day: Int = 0,
        @JSONField(name = "hot_flag")
        var hotFlag: Int = 0,
        @JSONField(name = "iuid")
        var iuid: String = "",
        @JSONField(name = "mark_price")
        var markPrice: Double = 0.0,
        @JSONField(name = "name")
        var name: String = "",
        @JSONField(name = "price")
        var price: Double = 0.0,
        var isSelector: Boolean = false
)
