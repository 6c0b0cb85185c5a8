/*
 * Holds one hospital record that fastjson reads: counts, logo, name, id and level.
 */
package com.gallarix.user.model

import com.alibaba.fastjson.annotation.JSONField

/**
 * Property title is filled from the JSON key hospital_booking_num; the_level is the only parameter
 * without a default value.
 */
data class Settled(
    @JSONField(name = "hospital_booking_num")
    val title: Int = 0,
    @JSONField(name = "hospital_diary_num")
    val hospital_diary_num: Int = 0,
    @JSONField(name = "hospital_logo")
    val hospital_logo: String? = "",
    @JSONField(name = "hospital_name")
    val hospital_name: String = "",
    @JSONField(name = "hospital_project_num")
    val hospital_project_num: Int = 0,
    @JSONField(name = "id")
    val id: String = "",
    @JSONField(name = "the_level")
    val the_level: Float
)
