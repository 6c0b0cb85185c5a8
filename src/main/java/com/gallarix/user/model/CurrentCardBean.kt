/*
 * Carries a card summary read from JSON by fastjson, each mutable property bound to the key of the
 * same name.
 */
package com.gallarix.user.model

import com.alibaba.fastjson.annotation.JSONField

/**
 * All parameters have defaults, so absent keys leave counts at 0 and text empty.
 */
data class CurrentCardBean (
        @JSONField(name = "ask_count")
        var ask_count: Int = 0,
        @JSONField(name = "counp_count")
        var counp_count: Int = 0,
        @JSONField(name = "day")
        var day: Int = 0,
        @JSONField(name = "has_vip")
        var has_vip: Int = 0,
        @JSONField(name = "head_img")
        var head_img: String = "",
        @JSONField(name = "name")
        var name: String = "",
        @JSONField(name = "note")
        var note: String = "",
        @JSONField(name = "end_time")
        var end_time: String = ""
)
