/*
 * Maps one calendar day JSON object via fastjson, with every property mutable and non-null.
 */
package com.gallarix.user.model

import com.alibaba.fastjson.annotation.JSONField

/**
 * isSelect is false when its key is missing.
 */
data class CalendarGuaBean(
        @JSONField(name = "code")
        var code: Int = 0,
        @JSONField(name = "date")
        var date: String = "",
        @JSONField(name = "day")
        var day: String = "",
        @JSONField(name = "title")
        var title: String = "",
        @JSONField(name = "isSelect")
        var isSelect: Boolean = false
)
