/*
 * Binds five string fields to same-named JSON keys with fastjson.
 */
package com.gallarix.user.model

import com.alibaba.fastjson.annotation.JSONField

/**
 * Mutable vars, each defaulting to an empty string.
 */
data class PrescriptionProjectsInfo(
    @JSONField(name = "address") var address: String = "",
    @JSONField(name = "askid") var askid: String = "",
    @JSONField(name = "id") var id: String = "",
    @JSONField(name = "name") var name: String = "",
    @JSONField(name = "phone") var phone: String = ""
)
