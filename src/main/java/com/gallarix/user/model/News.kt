/*
 * Holds one news entry for fastjson, with each property bound by @JSONField to its JSON key.
 */
package com.gallarix.user.model

import com.alibaba.fastjson.annotation.JSONField

/**
 * Every property is a non-null String that defaults to empty, so the class can be built with no
 * arguments.
 */
data class News(
    @JSONField(name = "doctorid")
    val doctorid: String = "",
    @JSONField(name = "IUID")
    val iUID: String = "",
    @JSONField(name = "show_text")
    val showText: String = "",
    @JSONField(name = "tag")
    val tag: String = "",
    @JSONField(name = "the_class")
    val theClass: String = "",
    @JSONField(name = "the_img")
    val theImg: String = "",
    @JSONField(name = "the_man")
    val theMan: String = "",
    @JSONField(name = "the_title")
    val theTitle: String = ""
)
