/*
 * Holds a name-value pair from JSON plus a mutable integer flag, with name and value nullable but
 * defaulting to empty strings.
 */
package com.gallarix.user.model

import com.alibaba.fastjson.annotation.JSONField

data class KeyValuePairModel(
    @JSONField(name = "name")
    val name: String? = "",
    @JSONField(name = "value")
    val value: String? = "",
    @JSONField(name = "flag")
    var flag: Int = 0)
