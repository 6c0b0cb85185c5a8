/*
 * Wraps a coupon list response with code, count, entries and message.
 */
package com.gallarix.user.model

data class Coupon(
        val code: Int,
        val count: Int,
        val `data`: List<CouponBean>,
        val msg: Any? = null
)
