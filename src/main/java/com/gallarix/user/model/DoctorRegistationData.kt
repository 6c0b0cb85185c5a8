/*
 * Doctor profile and registration details mapped from JSON by fastjson; every field has a non-null
 * default, so missing keys yield empty strings, an empty list, false or zero.
 */
package com.gallarix.user.model

import com.alibaba.fastjson.annotation.JSONField

data class DoctorRegistationData(
    @JSONField(name = "head_img")
    val head_img: String = "",
    @JSONField(name = "hospital")
    val hospital: String = "",
    @JSONField(name = "is_follow")
    val is_follow: Boolean = false,
    @JSONField(name = "the_level")
    val the_level: String = "",
    @JSONField(name = "the_note")
    val the_note: String = "",
    @JSONField(name = "the_spec")
    val the_spec: String = "",
    @JSONField(name = "asks")
    val asks: List<String> = emptyList(),
    @JSONField(name = "depart_name")
    val depart_name: String = "",
    @JSONField(name = "departid")
    val departid: String = "",
    @JSONField(name = "doctor_name")
    val doctor_name: String = "",
    @JSONField(name = "doctor_userid")
    val doctor_userid: String = "",
    @JSONField(name = "id")
    val id: String = "",
    @JSONField(name = "isPrescribe")
    val isPrescribe: Int = 0,
    @JSONField(name = "show_flag")
    val show_flag: Int = 0
)
