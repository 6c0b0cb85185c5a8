/*
 * Holds three string fields bound by fastjson to the keys add_id, product_id and promotionid.
 */
package com.gallarix.user.model

import com.alibaba.fastjson.annotation.JSONField

data class PayPuzzlePieceInfo(
        @JSONField(name = "add_id") val add_id: String = "",
        @JSONField(name = "product_id") val product_id: String = "",
        @JSONField(name = "promotionid") val promotionid: String = ""
)
