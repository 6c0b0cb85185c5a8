/*
 * Pairs start and end time strings with a nullable Product list, each bound to its JSON key.
 */
package com.gallarix.user.model

import com.alibaba.fastjson.annotation.JSONField

import java.util.ArrayList

data class AvailableCommodityDto(
    @JSONField(name = "end_time")
    val end_time: String? = "",
    @JSONField(name = "start_time")
    val start_time: String? = "",
    @JSONField(name = "list")
    val list: ArrayList<Product>?
)
