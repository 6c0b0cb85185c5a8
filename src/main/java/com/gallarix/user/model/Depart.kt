/*
 * Holds a department's IUID and name from JSON, plus an unmapped isSelect selection flag.
 */
package com.gallarix.user.model

import com.alibaba.fastjson.annotation.JSONField

data class Depart (
    @JSONField(name = "IUID") val iUID: String = "",
    @JSONField(name = "name") val name: String = "",
    var isSelect: Boolean = false
)
