/*
 * Pairs a nullable DoMain string with a doctors list, bound by fastjson keys.
 */
package com.gallarix.user.model

import com.alibaba.fastjson.annotation.JSONField

data class DoctorIndexInfo(
    @JSONField(name = "DoMain")
    val DoMain: String? = "",
    @JSONField(name = "doctors")
    val doctors: List<Doctor> = listOf()
)
