/*
 * Holds one product record that fastjson fills from JSON, where each @JSONField name maps a
 * snake_case or upper-case key onto a camelCase property. Every property is a mutable var with a
 * default, so keys missing from the JSON stay at zero or an empty string. height and width have no
 * annotation, so they bind by their own names.
 */
package com.gallarix.user.model

import com.alibaba.fastjson.annotation.JSONField

/**
 * thePriceText and theNote are the only nullable properties. Amounts are split between Double and
 * Int types, and the flags are Int values such as the 0/1 of poaFlag.
 */
data class Product(
    @JSONField(name = "click_num") var clickNum : Int = 0,
    @JSONField(name = "createtime") var createtime : String = "",
    @JSONField(name = "discount_flag") var discountFlag : Int = 0,
    @JSONField(name = "first_money") var firstMoney : Int = 0,
    @JSONField(name = "first_money_flag") var firstMoneyFlag : Int = 0,
    @JSONField(name = "hospitalid") var hospitalid : String = "",
    @JSONField(name = "the_price_text") var thePriceText : String? = "",
    @JSONField(name = "hot_flag") var hotFlag : Int = 0,
    @JSONField(name = "IUID") var iUID : String = "",
    @JSONField(name = "income_money") var incomeMoney: Int = 0,
    @JSONField(name = "market_price") var marketPrice: Double = 0.0,
    @JSONField(name = "name") var name : String = "",
    @JSONField(name = "poa_flag") var poaFlag : Int = 0,//是否支持POA（0:不支持，1：支持）
    @JSONField(name = "project_flag") var projectFlag : Int = 0,//项目专享
    @JSONField(name = "sale_num") var saleNum : Int = 0,
    @JSONField(name = "sec_flag") var secFlag : Int = 0,
    @JSONField(name = "sec_price") var secPrice : Double = 0.0,
    @JSONField(name = "small_img") var smallImg : String = "",
    @JSONField(name = "img") var img : String = "",
    @JSONField(name = "money") var money : Double = 0.0,
    @JSONField(name = "id") var id: String = "",
    @JSONField(name = "the_note") var theNote : String? = "",
    @JSONField(name = "the_price") var thePrice : Double = 0.0,
    var height : Int = 0,
    var width : Int = 0
)
