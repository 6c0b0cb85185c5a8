/*
 * Pairs a non-null integer count with an optional CommunityBean payload.
 */
package com.gallarix.user.model

import com.alibaba.fastjson.annotation.JSONField

data class CommunityDto(
    @JSONField(name = "count")
    val count: Int,
    @JSONField(name = "data")
    val data: CommunityBean?
)
