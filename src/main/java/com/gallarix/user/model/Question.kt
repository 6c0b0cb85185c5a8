/*
 * Holds one fastjson-parsed question: its answer list, title, note and consummation count.
 */
package com.gallarix.user.model

import com.alibaba.fastjson.annotation.JSONField

/**
 * Property imgs reads the JSON key answers, not a key named imgs.
 */
data class Question(
        @JSONField(name = "answers")
        val imgs: List<Answer> = emptyList(),
        @JSONField(name = "the_title")
        val the_title: String = "",
        @JSONField(name = "the_note")
        val the_note: String = "",
        @JSONField(name = "consummation")
        val consummation: Int = 0
)
