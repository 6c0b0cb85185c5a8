/*
 * Holds one status-and-time entry parsed by fastjson, plus an unmapped isSelect flag defaulting to
 * false.
 */
package com.gallarix.user.model

import com.alibaba.fastjson.annotation.JSONField

data class ExpressInfo(
    @JSONField(name = "status")
    val status: String = "",
    @JSONField(name = "time")
    val time: String = "",
    var isSelect: Boolean = false
)
