/*
 * Holds one disease entry read by fastjson, each field bound to its annotated JSON key.
 */
package com.gallarix.user.model

import com.alibaba.fastjson.annotation.JSONField

/**
 * Fields default to empty strings or zero when not passed; only name and drawableId can change
 * after construction.
 */
data class Disease (
        @JSONField(name = "id")
        val id: String? = "",
        @JSONField(name = "img")
        val img: String? = "",
        @JSONField(name = "name")
        var name: String? = "",
        @JSONField(name = "url")
        val url: String? = "",
        @JSONField(name = "drawable_id")
        var drawableId: Int = 0
)
