/*
 * Holds one search result record read from JSON, with each property bound through fastjson's
 * JSONField to a key whose spelling differs in places, such as IUID and the_img.
 */
package com.gallarix.user.model

import com.alibaba.fastjson.annotation.JSONField

/**
 * All fifteen properties are read-only and nullable, and thirteen default to an empty string, 0 or
 * 0.0; imgs and ask have no default, so a Kotlin caller must always pass both lists, even if only
 * as null.
 */
data class SearchInfoBean(
    @JSONField(name = "IUID")
    val iuid: String? = "",
    @JSONField(name = "hospital")
    val hospital: String? = "",
    @JSONField(name = "name")
    val name: String? = "",
    @JSONField(name = "the_img")
    val the_img: String? = "",
    @JSONField(name = "the_level")
    val the_level: String? = "",
    @JSONField(name = "the_note")
    val the_note: String? = "",
    @JSONField(name = "url")
    val url: String? = "",
    @JSONField(name = "createtime")
    val createtime: String? = "",
    @JSONField(name = "the_man")
    val the_man: String? = "",
    @JSONField(name = "title")
    val title: String? = "",
    @JSONField(name = "click_num")
    val click_num: Int? = 0,
    @JSONField(name = "sale_num")
    val sale_num: Int? = 0,
    @JSONField(name = "the_price")
    val the_price: Double? = 0.0,
    @JSONField(name = "imgs")
    val imgs: ArrayList<String>?,
    @JSONField(name = "ask")
    val ask: ArrayList<String>?
)
