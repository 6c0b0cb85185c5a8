/*
 * Holds one sign-in record's get_flag, title2 text and week, bound to JSON keys by fastjson.
 */
package com.gallarix.user.model

import com.alibaba.fastjson.annotation.JSONField

/**
 * Every field has a default, so the class can be built with no arguments.
 */
data class MemberSiginDto(
    @JSONField(name = "get_flag")
    val get_flag : Boolean = false,
    @JSONField(name = "title2")
    val title2 : String = "",
    @JSONField(name = "week")
    val week : String = "",
)
