/*
 * Named list of CommunityRecommendInfo entries mapped by fastjson; both fields default to empty.
 */
package com.gallarix.user.model

import com.alibaba.fastjson.annotation.JSONField

data class DoctorPopularScienceInfo(
    @JSONField(name = "content")
    val content: List<CommunityRecommendInfo>? = emptyList(),
    @JSONField(name = "name")
    val name: String? = ""
)
