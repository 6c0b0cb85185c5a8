/*
 * Team counts, a red value and a string list, bound by fastjson to the named JSON keys.
 */
package com.gallarix.user.model

import com.alibaba.fastjson.annotation.JSONField

/**
 * All properties have defaults, so missing keys leave zero, empty text or an empty list.
 */
data class TeamInfo(
    @JSONField(name = "all_count")
    var all_count: Int=0,
    @JSONField(name = "id")
    var id: String="",
    @JSONField(name = "product_count")
    var product_count: Int=0,
    @JSONField(name = "red")
    var red: Double=0.0,
    @JSONField(name = "red_count")
    var red_count: Int=0,
    @JSONField(name = "total")
    var total: Int=0,
    @JSONField(name = "list")
    var list: ArrayList<String> = arrayListOf()
)
