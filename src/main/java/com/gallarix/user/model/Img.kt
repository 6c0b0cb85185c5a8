/*
 * Fastjson-bound image entry with a flag, creation time and ids, mapping snake_case or upper-case
 * keys to camelCase properties.
 */
package com.gallarix.user.model

import com.alibaba.fastjson.annotation.JSONField

/**
 * Every parameter has a default, so a no-argument constructor also exists; only theImg can be
 * reassigned.
 */
data class Img(
        @JSONField(name = "before_flag")
        val beforeFlag: Int = 0,
        @JSONField(name = "create_time")
        val createTime: String = "",
        @JSONField(name = "diaryid")
        val diaryid: String = "",
        @JSONField(name = "IUID")
        val iUID: String = "",
        @JSONField(name = "the_img")
        var theImg: String = "",
        @JSONField(name = "userid")
        val userid: String = "")
