package com.gallarix.user.model

import com.alibaba.fastjson.annotation.JSONField

/**
 *@Description 商品
 */
data class ProductInfoBean(
    @JSONField(name = "Id") var Id: String = "",
    @JSONField(name = "first_money") var first_money: Double = 0.0,
    @JSONField(name = "market_price") var market_price: Double = 0.0,
    @JSONField(name = "max_num") var max_num: Int = 0,
    @JSONField(name = "name") var name: String = "",
    @JSONField(name = "the_img") var the_img: String = "",
    @JSONField(name = "the_price") var the_price: Double = 0.0
)
