/*
 * Maps a button JSON object via fastjson; name and drawableId can still change after parsing.
 */
package com.gallarix.user.model

import com.alibaba.fastjson.annotation.JSONField

/**
 * drawableId is 0 when the drawable_id key is absent.
 */
data class Btn(
        @JSONField(name="id")
        val id: String? = "",
        @JSONField(name="img")
        val img: String? = "",
        @JSONField(name="name")
        var name: String? = "",
        @JSONField(name="url")
        val url: String? = "",
        @JSONField(name="drawable_id")
        var drawableId:Int = 0

)
