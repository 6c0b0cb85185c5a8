/*
 * Groups community feed sections, each parsed by fastjson from its own JSON key.
 */
package com.gallarix.user.model

import com.alibaba.fastjson.annotation.JSONField

import java.util.ArrayList

/**
 * Every property is nullable and has no default, unlike the other models, so callers must handle
 * null sections.
 */
data class CommunityBean(
        @JSONField(name = "btn") val btn: ArrayList<CommunityBtnInfo>?,
        @JSONField(name = "label") val label: ArrayList<CommunityLabelInfo>?,
        @JSONField(name = "recommend") val recommend: ArrayList<CommunityRecommendInfo>?,
        @JSONField(name = "diary") val diary: ArrayList<CommunityRecommendInfo>?,
        @JSONField(name = "doc") val doc: ArrayList<Doctor>?,
        @JSONField(name = "video") val video: ArrayList<VideoInfo>?,
        @JSONField(name = "diseaseClass") val diseaseClass: DiseaseClassInfo?
        )
