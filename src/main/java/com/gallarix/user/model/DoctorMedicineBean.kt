/*
 * Pairs a name with a list of MedicineInfo entries, bound to JSON by fastjson.
 */
package com.gallarix.user.model

import com.alibaba.fastjson.annotation.JSONField

data class DoctorMedicineBean (
        @JSONField(name = "content")
        val content: List<MedicineInfo>? = emptyList(),
        @JSONField(name = "name")
        val name: String? = ""
)
