/*
 * Holds one product record read from JSON with fastjson, where each @JSONField name ties a
 * property to its JSON key. Properties are var, so values can be set after construction, and the
 * data class gives value equality and copy over all fields.
 */
package com.gallarix.user.model

import com.alibaba.fastjson.annotation.JSONField
import java.util.ArrayList

/**
 * Every parameter has a default, so Kotlin also generates a no-argument constructor. Keys absent
 * from the JSON keep an empty string, zero, 0.0 or an empty list. not_money_flag is held as a
 * String, while the other flags are Int.
 */
data class ProductInfo (
        @JSONField(name = "Id") var Id: String = "",
        @JSONField(name = "click_num") var clickNum: Int=0,
        @JSONField(name = "discount_flag") var discountFlag: Int=0,
        @JSONField(name = "first_money_flag") var firstMoneyFlag: Int=0,
        @JSONField(name = "hot_flag") var hotFlag: Int =0,
        @JSONField(name = "imgs") var imgs: ArrayList<String> = arrayListOf(),
        @JSONField(name = "market_price_name") var market_price_name: String = "",
        @JSONField(name= "max_num") var max_num: Int= 0,
        @JSONField(name = "name") var name: String = "",
        @JSONField(name = "not_money_flag") var not_money_flag: String = "",
        @JSONField(name = "productPoas") var productPoas: ArrayList<ProductInfoBean> = arrayListOf(),
        @JSONField(name = "project_flag") var projectFlag: Int= 0,
        @JSONField(name = "promotion_name") var promotion_name: String = "",
        @JSONField(name = "sale_num") var saleNum: Int = 0,
        @JSONField(name = "service_userid") var service_userid: String = "",
        @JSONField(name = "small_img") var smallImg: String = "",
        @JSONField(name = "the_note") var theNote: String = "",
        @JSONField(name = "the_price_name") var the_price_name: String = "",
        @JSONField(name = "use_flag") var use_flag: Int = 0,
        @JSONField(name = "vip_flag") var vip_flag: Int= 0,
        @JSONField(name = "vip_moeny") var vip_moeny:Double = 0.0
)
