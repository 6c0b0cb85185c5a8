/*
 * Fastjson-bound model with four nullable String fields, each defaulting to empty; the JSON key
 * "IUID" maps to property iUID.
 */
package com.gallarix.user.model

import com.alibaba.fastjson.annotation.JSONField

data class DoctorContent(
    @JSONField(name = "show_text")
    val show_text: String? = "",
    @JSONField(name = "IUID")
    val iUID: String? = "",
    @JSONField(name = "the_img")
    val the_img: String? = "",
    @JSONField(name = "the_title")
    val the_title: String? = ""
)
