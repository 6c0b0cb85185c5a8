package com.gallarix.user.model

import com.alibaba.fastjson.annotation.JSONField

/**
 *
 *   @className: Balance
 * <pre>
 *   desc: 信用点余额
 * </pre> */
data class Balance(
    @JSONField(name = "balance_money")
    val balance_money: Double  = 0.0 ,
    @JSONField(name = "credit_money")
    val credit_money: Double = 0.0,
    @JSONField(name = "total_money")
    val total_money: Double = 0.0
)
