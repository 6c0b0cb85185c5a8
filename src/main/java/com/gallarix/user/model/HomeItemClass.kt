/*
 * Reads name and the uppercase IUID JSON key into immutable fields.
 */
package com.gallarix.user.model

import com.alibaba.fastjson.annotation.JSONField

data class HomeItemClass(
    @JSONField(name = "name")
    val name: String = "",
    @JSONField(name = "IUID")
    val iuid: String = ""
)
