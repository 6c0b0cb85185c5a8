/*
 * Holds one cart entry as a mutable record for fastjson, where each annotated property is read
 * from and written to the snake_case JSON key named in its annotation.
 */
package com.gallarix.user.model

import com.alibaba.fastjson.annotation.JSONField

/**
 * Every parameter has a default, so Kotlin also emits a no-argument constructor that fastjson can
 * use. Only hospitalName accepts null. The two trailing Boolean flags have no explicit JSON key
 * and start false.
 */
data class ShopCart(
    @JSONField(name = "create_time") var createTime: String = "",
    @JSONField(name = "first_money") var firstMoney: Double = 0.0,
    @JSONField(name = "first_money_flag") var firstMoneyFlag: Int = 0,
    @JSONField(name = "hospital_name") var hospitalName: String? = "",
    @JSONField(name = "IUID") var iUID: String = "",
    @JSONField(name = "product_img") var productImg: String = "",
    @JSONField(name = "product_name") var productName: String = "",
    @JSONField(name = "productid") var productid: String = "",
    @JSONField(name = "productpoa_name") var productpoaName: String = "",
    @JSONField(name = "productpoaid") var productpoaid: String = "",
    @JSONField(name = "project_flag") var projectFlag: Int = 0,
    @JSONField(name = "the_num") var theNum: Int = 0,
    @JSONField(name = "the_price") var thePrice: Double = 0.0,
    @JSONField(name = "use_flag") var useFlag: Int = 0,
    @JSONField(name = "share_id") var share_id: String = "",
    @JSONField(name = "userid") var userid: String = "",
    @JSONField(name = "big_class") var big_class: String = "",
    @JSONField(name = "promotion_name") var promotion_name: String = "",
    var isSlelect : Boolean = false,
    var isEnabled : Boolean = false
)
