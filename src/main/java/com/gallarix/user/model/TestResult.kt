/*
 * Result read from the JSON keys confidence, text and value.
 */
package com.gallarix.user.model

import com.alibaba.fastjson.annotation.JSONField

/**
 * confidence is kept as text, and text has no default, so direct construction must supply it.
 */
data class TestResult(
    @JSONField(name = "confidence")
    val confidence: String="",
    @JSONField(name = "text")
    val text: String?,
    @JSONField(name = "value")
    val value: Int = 0
)
