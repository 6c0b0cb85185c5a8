/*
 * Holds one product entry from a search response, mapping snake_case JSON keys such as
 * market_price and small_img to camelCase properties through fastjson's JSONField.
 */
package com.gallarix.user.model

import com.alibaba.fastjson.annotation.JSONField

/**
 * Unlike SearchInfoBean, every property is non-null with a default, so SearchProduct() called with
 * no arguments yields empty strings and zeros.
 */
data class SearchProduct(
    @JSONField(name = "big_class")
    val bigClass: String = "",
    @JSONField(name = "click_num")
    val clickNum: Int = 0,
    @JSONField(name = "createtime")
    val createtime: String = "",
    @JSONField(name = "hospitalid")
    val hospitalid: String = "",
    @JSONField(name = "IUID")
    val iUID: String = "",
    @JSONField(name = "market_price")
    val marketPrice: Double = 0.0,
    @JSONField(name = "name")
    val name: String = "",
    @JSONField(name = "sale_num")
    val saleNum: Int = 0,
    @JSONField(name = "small_img")
    val smallImg: String = "",
    @JSONField(name = "the_class")
    val theClass: String = "",
    @JSONField(name = "the_price")
    val thePrice: Double = 0.0
)
