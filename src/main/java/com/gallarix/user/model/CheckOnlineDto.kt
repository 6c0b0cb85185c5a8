/*
 * Fastjson-mapped reply holding an integer code and a nullable status.
 */
package com.gallarix.user.model

import com.alibaba.fastjson.annotation.JSONField

data class CheckOnlineDto(
    @JSONField(name = "code") val code: Int = 0,
    @JSONField(name = "status") val status: String? = ""
)
