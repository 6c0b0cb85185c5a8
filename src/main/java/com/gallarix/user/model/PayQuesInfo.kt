/*
 * Carries a list of product detail entries plus identifier strings, each mapped to its JSON key by
 * fastjson.
 */
package com.gallarix.user.model

import com.alibaba.fastjson.annotation.JSONField

import java.util.ArrayList

data class PayQuesInfo(
        @JSONField(name = "add_iuid") val add_iuid: String = "",
        @JSONField(name = "detail") val detail: ArrayList<PayQuesProductInfo> = arrayListOf(),
        @JSONField(name = "order_iuid") val order_iuid: String? = null,
        @JSONField(name = "promotionid") val promotionid: String? = null
)
