/*
 * Pairs a nullable special-area header with a nullable list of recommendation entries, keyed by
 * fastjson field names.
 */
package com.gallarix.user.model

import com.alibaba.fastjson.annotation.JSONField

import java.util.ArrayList

data class SpecialAreaDto(@JSONField(name = "info")
                          val info: SpecialAreaInfo?,
                          @JSONField(name = "data")
                          val data: ArrayList<CommunityRecommendInfo>?)
