/*
 * Named DoctorContent list for fastjson; both fields are required and non-null.
 */
package com.gallarix.user.model

import com.alibaba.fastjson.annotation.JSONField

data class DoctorNav(
    @JSONField(name = "content")
    val content: List<DoctorContent>,
    @JSONField(name = "name")
    val name: String
)
