/*
 * Models a payment response whose JSON keys map through fastjson to nullable add, card and coupon
 * objects, key-value lists and numeric totals.
 */
package com.gallarix.user.model

import com.alibaba.fastjson.annotation.JSONField

import java.util.ArrayList

data class PayResponseInfo(
    @JSONField(name = "add_info")
    val add_info: KeyValuePairModel? = null,
    @JSONField(name = "card")
    val card: Balance? = null,
    @JSONField(name = "coupon")
    val coupon: CouponModel? = null,
    @JSONField(name = "extend_server")
    val extend_server: ArrayList<KeyValuePairModel>? = arrayListOf(),
    @JSONField(name = "line")
    val line: ArrayList<KeyValuePairModel> = arrayListOf(),
    @JSONField(name = "total_money")
    val total_money: Double = 0.0,
    @JSONField(name = "time_out_second")
    val time_out_second: Int=0)
