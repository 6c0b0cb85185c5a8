/*
 * Holds start and end time strings and a nullable IndexDoctors list; list has no default, so
 * callers must pass it.
 */
package com.gallarix.user.model

import com.alibaba.fastjson.annotation.JSONField

import java.util.ArrayList

data class AvailableDoctorBean(
    @JSONField(name = "end_time")
    val end_time: String? = "",
    @JSONField(name = "start_time")
    val start_time: String? = "",
    @JSONField(name = "list")
    val list: ArrayList<IndexDoctors>?

)
