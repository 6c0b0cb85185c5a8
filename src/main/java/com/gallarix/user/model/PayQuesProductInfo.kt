/*
 * Describes one product entry of PayQuesInfo.detail; each value, including the_num, is a string
 * that defaults to empty.
 */
package com.gallarix.user.model

import com.alibaba.fastjson.annotation.JSONField

data class PayQuesProductInfo(
        @JSONField(name = "productid") val productid: String = "",
        @JSONField(name = "productpoaid") val productpoaid: String = "",
        @JSONField(name = "share_id") val share_id: String = "",
        @JSONField(name = "shop_cart_id") val shop_cart_id: String = "",
        @JSONField(name = "the_num") val the_num: String = "")
