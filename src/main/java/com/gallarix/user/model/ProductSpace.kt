/*
 * Holds one product record that fastjson reads from or writes to JSON, with @JSONField binding
 * each key to a property (the_price to thePrice, IUID to iUID); all properties are var.
 */
package com.gallarix.user.model

import com.alibaba.fastjson.annotation.JSONField

/**
 * Every parameter has a default, so a key absent from the JSON leaves 0.0, 0 or an empty string.
 */
data class ProductSpace(
    @JSONField(name = "first_money") var firstMoney: Double = 0.0,
    @JSONField(name = "hospital_name") var hospitalName: String = "",
    @JSONField(name = "IUID") var iUID: String = "",
    @JSONField(name = "market_price") var marketPrice: Double = 0.0,
    @JSONField(name = "name") var name: String = "",
    @JSONField(name = "productid") var productid: String = "",
    @JSONField(name = "sec_price") var secPrice: Double = 0.0,
    @JSONField(name = "the_img") var theImg: String = "",
    @JSONField(name = "Id") var Id: String = "",
    @JSONField(name = "max_num") var max_num: Int = 0,
    @JSONField(name = "the_price") var thePrice: Double = 0.0


)
