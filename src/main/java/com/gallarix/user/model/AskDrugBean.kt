/*
 * Read-only fastjson record of drug name, count and spec; its fields are nullable despite
 * defaults.
 */
package com.gallarix.user.model

import com.alibaba.fastjson.annotation.JSONField

data class AskDrugBean(
    @JSONField(name = "drug_name") val drug_name: String? = "",
    @JSONField(name = "drug_num") val drug_num: Int? = 0,
    @JSONField(name = "the_spec") val the_spec: String? = ""
)
