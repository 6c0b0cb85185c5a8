/*
 * Result of a fastjson parse holding two integer counts and a nullable CommunityLabelInfo list.
 */
package com.gallarix.user.model

import com.alibaba.fastjson.annotation.JSONField

import java.util.ArrayList

/**
 * A missing data key leaves the list null.
 */
data class CaseStudyDto(
    @JSONField(name = "count") val count: Int,
    @JSONField(name = "num") val num: Int,
    @JSONField(name = "data") val data: ArrayList<CommunityLabelInfo>?
)
