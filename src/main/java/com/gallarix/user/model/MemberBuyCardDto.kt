/*
 * Payment type bundled with an optional bought card, two Balance entries and a coupon.
 */
package com.gallarix.user.model

import com.alibaba.fastjson.annotation.JSONField

/**
 * buy_card, card and couponse have no default, so direct construction must pass them, though null
 * is allowed.
 */
data class MemberBuyCardDto(

    @JSONField(name = "pay_type")
    val pay_type: String = "",

    @JSONField(name = "buy_card")
    val buy_card: MemberBuyCard?,

    @JSONField(name = "card")
    val card: Balance?,

    @JSONField(name = "couponse")
    val couponse: Balance?,

    @JSONField(name = "coupon")
    val coupon: CouponModel? = null,
)
