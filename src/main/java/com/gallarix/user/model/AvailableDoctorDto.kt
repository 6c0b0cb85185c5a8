/*
 * Wraps an AvailableDoctorBean payload with an integer code and msg; code and data need explicit
 * values.
 */
package com.gallarix.user.model

import com.alibaba.fastjson.annotation.JSONField

data class AvailableDoctorDto(
    @JSONField(name = "code")
    val code: Int,

    @JSONField(name = "msg")
    val msg: String? = "",
    @JSONField(name = "data")
    val data: AvailableDoctorBean?
)
