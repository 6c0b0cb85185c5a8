/*
 * Flat fastjson record of date, department name, price and times, each defaulting to empty or
 * zero.
 */
package com.gallarix.user.model

import com.alibaba.fastjson.annotation.JSONField

data class AppointDoctorInfoBean(
    @JSONField(name = "date")
    var date: String = "",
    @JSONField(name = "departs_name")
    var departs_name: String = "",
    @JSONField(name = "price")
    var price: Float = 0F,
    @JSONField(name = "times")
    var times: String = ""
)
