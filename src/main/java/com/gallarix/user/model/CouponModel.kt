/*
 * Groups a coupon response: a flag, a maximum amount, a title, a first id, a use count, and two
 * CouponBean lists.
 */
package com.gallarix.user.model

import com.alibaba.fastjson.annotation.JSONField

/**
 * list and coupons have no default values, so Kotlin callers must pass them, even if only as null.
 */
data class CouponModel(
        @JSONField(name = "has_flag") val has_flag: Int = 0,
        @JSONField(name = "maxMoney") val maxMoney: Double = 0.0,
        @JSONField(name = "title") val title: String? = "",
        @JSONField(name = "first_id") val first_id: String? = "",
        @JSONField(name = "list") val list: List<CouponBean>?,
        @JSONField(name = "coupons") val coupons: ArrayList<CouponBean>?,
        @JSONField(name = "use_num") val use_num: Int = 0
)
