/*
 * Maps a JSON record to Kotlin, renaming keys such as IUID and AskDrugMV through @JSONField.
 */
package com.gallarix.user.model

import com.alibaba.fastjson.annotation.JSONField

import java.util.ArrayList

/**
 * Scalars may be null; the list defaults to empty.
 */
data class PrescriptionHistoryBean(
    @JSONField(name = "IUID") val iUID: String? = "",
    @JSONField(name = "total_money") val total_money: Double? = 0.0,
    @JSONField(name = "pay_flag") val pay_flag: Int? = 0,
    @JSONField(name = "AskDrugMV") val askDrugMV: ArrayList<AskDrugBean> = arrayListOf(),
)
