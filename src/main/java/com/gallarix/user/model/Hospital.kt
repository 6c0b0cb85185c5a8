/*
 * Holds one hospital record whose properties fastjson binds to the JSON keys named in each
 * annotation. Most fields default to an empty string or zero, while the scores and level must be
 * given.
 */
package com.gallarix.user.model

import com.alibaba.fastjson.annotation.JSONField

/**
 * the_level, effect, environment and service have no defaults, so every construction must supply
 * them. photo_wap and photoLogo are typed Any? and accept any value, including null.
 */
data class Hospital(
    @JSONField(name = "IUID")
    val IUID: String = "",
    @JSONField(name = "company")
    val company: String = "",
    @JSONField(name = "address")
    val address: String = "",
    @JSONField(name = "buss")
    val buss: String = "",
    @JSONField(name = "diary_num")
    val diary_num: Int = 0,
    @JSONField(name = "doc_count")
    val doc_count: Int = 0,
    @JSONField(name = "project_num")
    val project_num: Int = 0,
    @JSONField(name = "the_level")
    val the_level: Float,
    @JSONField(name = "effect")
    val effect: Double,
    @JSONField(name = "environment")
    val environment: Double,
    @JSONField(name = "service")
    val service: Double,
    @JSONField(name = "photo_wap")
    val photo_wap: Any? = "",
    @JSONField(name = "photo_logo")
    val photoLogo: Any? = null,
    @JSONField(name = "the_note")
    val theNote: String? = ""
)
