/*
 * Splits recommendation entries into left and right lists.
 */
package com.gallarix.user.model

import com.alibaba.fastjson.annotation.JSONField

/**
 * Both lists are nullable, so callers must check for null even though each defaults to an empty
 * list.
 */
data class RecommendModel(
        @JSONField(name = "left")
        val left: ArrayList<RecommendBean>? = arrayListOf(),
        @JSONField(name = "right")
        val right: ArrayList<RecommendBean>? = arrayListOf()
)
