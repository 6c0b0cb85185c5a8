/*
 * Holds one patient's record as a data class mapped to JSON by fastjson. Each property is bound to
 * the key in its @JSONField name, and some keys differ from the Kotlin names, such as birt_date,
 * IUID and idcard. Every property is mutable and has a default.
 */
package com.gallarix.user.model

import com.alibaba.fastjson.annotation.JSONField

/**
 * height and weight are non-null Int values defaulting to 0, so an unset value reads as 0 rather
 * than null.
 */
data class Patient(
    @JSONField(name = "allergy_note")
    var allergyNote: String = "",
    @JSONField(name = "birt_date")
    var birtDate: String = "",
    @JSONField(name = "height")
    var height: Int = 0,
    @JSONField(name = "IUID")
    var iUID: String = "",
    @JSONField(name = "med_drug")
    var medDrug: String = "",
    @JSONField(name = "med_family")
    var medFamily: String = "",
    @JSONField(name = "med_history")
    var medHistory: String = "",
    @JSONField(name = "name")
    var name: String = "",
    @JSONField(name = "phone")
    var phone: String = "",
    @JSONField(name = "idcard")
    var idcard: String = "",
    @JSONField(name = "relation")
    var relation: String = "",
    @JSONField(name = "sex")
    var sex: String = "",
    @JSONField(name = "weight")
    var weight: Int = 0
)
