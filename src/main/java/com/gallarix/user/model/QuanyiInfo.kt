/*
 * Holds one img/name/value entry for fastjson, with read-only properties that default to empty
 * strings.
 */
package com.gallarix.user.model

import com.alibaba.fastjson.annotation.JSONField

data class QuanyiInfo(
    @JSONField(name = "img") val img: String = "",
    @JSONField(name = "name") val name: String = "",
    @JSONField(name = "value") val value: String = ""
)
