/*
 * Pairs a count with a list of invited users that may be null but has no default.
 */
package com.gallarix.user.model

import com.alibaba.fastjson.annotation.JSONField

data class InviteUsersDto(
    @JSONField(name = "count")
    val count: Int = 0,
    @JSONField(name = "list")
    val list:ArrayList<InviteUsersInfo>?
)
