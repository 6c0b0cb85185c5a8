/*
 * Named list of DoctorMedicineBean entries mapped by fastjson; both fields default to empty.
 */
package com.gallarix.user.model

import com.alibaba.fastjson.annotation.JSONField

data class DoctorMedicineInfo(
    @JSONField(name = "content")
    val content: List<DoctorMedicineBean>? = emptyList(),
    @JSONField(name = "name")
    val name: String? = ""
)
