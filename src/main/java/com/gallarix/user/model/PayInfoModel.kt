/*
 * Carries a payment request's fields as a fastjson-mapped data class. Every @JSONField name
 * matches its property name. Each field defaults to an empty string except not_use_coupon_flag,
 * which starts at 1.
 */
package com.gallarix.user.model

import com.alibaba.fastjson.annotation.JSONField

/**
 * express_fast_flag and fry_flag hold their codes as text, such as "0", "1" or "2", not as
 * numbers.
 */
data class PayInfoModel(
        @JSONField(name = "add_iuid")
        var add_iuid: String = "", //当前登录用户的IUID
        @JSONField(name = "askdrugheadid")
        var askdrugheadid: String = "", //处方表的主键，网络处方开具返回的主键
        @JSONField(name = "coupon_id")
        var coupon_id: String = "", //优惠券ID
        @JSONField(name = "class_id")
        var class_id: String = "", //问诊ID
        @JSONField(name = "id")
        var id: String = "", //门店ID
        @JSONField(name = "not_use_coupon_flag")
        var not_use_coupon_flag: Int = 1, // 未使用优惠券标志
        @JSONField(name = "express_fast_flag")
        var express_fast_flag: String = "", // 普通快递-0 加急快递-1 电子处方-2
        @JSONField(name = "fry_flag")
        var fry_flag: String = "" // 1代表代煎
)
