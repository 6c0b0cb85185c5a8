/*
 * Holds one sign-in entry, its point, sign_flag, time and week, mapped to JSON keys by fastjson.
 */
package com.gallarix.user.model

import com.alibaba.fastjson.annotation.JSONField

/**
 * Every field is a var, so an entry can be changed after it is built.
 */
data class MemberSignInfo(
    @JSONField(name = "point")
    var point : String = "",
    @JSONField(name = "sign_flag")
    var sign_flag : Boolean = false,
    @JSONField(name = "time")
    var time : String = "",
    @JSONField(name = "week")
    var week : String = "",
)
