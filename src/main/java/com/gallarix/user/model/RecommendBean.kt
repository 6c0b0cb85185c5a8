/*
 * Holds one fastjson-mapped recommendation entry: image, row number, two titles and url.
 */
package com.gallarix.user.model

import com.alibaba.fastjson.annotation.JSONField

/**
 * Each property reads the JSON key of the same name.
 */
data class RecommendBean(
        @JSONField(name = "img")
        val img: String = "",
        @JSONField(name = "row")
        val row: Int = 0,
        @JSONField(name = "title")
        val title: String = "",
        @JSONField(name = "title2")
        val title2: String = "",
        @JSONField(name = "url")
        val url: String = ""
)
