package com.gallarix.user.model

import com.alibaba.fastjson.annotation.JSONField

/**
 * 주문서 작성 신청
 */
data class AddOrderNewInfo(
    @JSONField(name = "add_iuid")
    val add_iuid: String? = "",
    /**
     * 주문 상세 목록
     */
    @JSONField(name = "detail")
    val detail: ArrayList<PayQuesProductInfo>? = ArrayList(),
    /**
     * 쿠폰 ID, 선택
     */
    @JSONField(name = "couponse_iuid")
    val couponse_iuid: String? = null
)
