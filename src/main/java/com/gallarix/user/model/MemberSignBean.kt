/*
 * Describes sign-in status with get and today flags, two titles and a list of MemberSignInfo
 * entries, keyed for fastjson.
 */
package com.gallarix.user.model

import com.alibaba.fastjson.annotation.JSONField

/**
 * The titles and list default to empty but are nullable, so readers must still handle null.
 */
data class MemberSignBean(
    @JSONField(name = "get_flag")
    val get_flag : Boolean = false,
    @JSONField(name = "today_flag")
    val today_flag : Boolean = false,
    @JSONField(name = "title")
    val title : String? = "",
    @JSONField(name = "title2")
    val title2 : String? = "",
    @JSONField(name = "list")
    val list : ArrayList<MemberSignInfo>? = ArrayList(),
)
