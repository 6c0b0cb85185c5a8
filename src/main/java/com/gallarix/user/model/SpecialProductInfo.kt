/*
 * Describes one product listing, mapped field by field from JSON keys with fastjson, with every
 * field defaulting to zero or empty.
 */
package com.gallarix.user.model

import com.alibaba.fastjson.annotation.JSONField

data class SpecialProductInfo(
        @JSONField(name = "IUID") var IUID: String = "",
        @JSONField(name = "click_num") var click_num: Int = 0,
        @JSONField(name = "name") var name: String = "",
        @JSONField(name = "sale_num") var sale_num: String = "",
        @JSONField(name = "small_img") var small_img: String = "",
        @JSONField(name = "the_price") var the_price: Double = 0.0,
        @JSONField(name = "vip_money") var vip_money: Double = 0.0,
        @JSONField(name = "the_price_text") var the_price_text: String = "",//价格文字串
        @JSONField(name = "vip_flag") var vip_flag: Int = 0
) {
}
