/*
 * Holds one order record read from or written to JSON with fastjson, where each property's
 * @JSONField annotation names the key it maps to, which here always matches the property name.
 */
package com.gallarix.user.model

import com.alibaba.fastjson.annotation.JSONField

/**
 * Every parameter has a default, so Kotlin also emits a no-argument constructor, and any key
 * absent from the input keeps "", 0 or 0.0. red_money_text is the only nullable property. Equality
 * and hashCode compare all 23 properties.
 */
data class PuzzlePieceOrdeBean(
    @JSONField(name = "id") var id: String = "",
    @JSONField(name = "address") var address: String = "",
    @JSONField(name = "create_time") var create_time: String = "",
    @JSONField(name = "name") var name: String = "",
    @JSONField(name = "ok_time") var ok_time: String = "",
    @JSONField(name = "express") var express: String = "",
    @JSONField(name = "phone") var phone: String = "",
    @JSONField(name = "prize_type") var prize_type: String = "",
    @JSONField(name = "pay_flag") var pay_flag: Int = 0,
    @JSONField(name = "product_id") var product_id: String = "",
    @JSONField(name = "product_img") var product_img: String = "",
    @JSONField(name = "product_name") var product_name: String = "",
    @JSONField(name = "product_poa_name") var product_poa_name: String = "",
    @JSONField(name = "promotionid") var promotionid: String = "",
    @JSONField(name = "state_note") var state_note: String = "",
    @JSONField(name = "teamid") var teamid: String = "",
    @JSONField(name = "teamid_num") var teamid_num: String = "",
    @JSONField(name = "red_money_text") var red_money_text: String? = "",
    @JSONField(name = "state") var state: Int = 0,
    @JSONField(name = "product_num") var product_num: Int = 0,
    @JSONField(name = "win_flag") var win_flag: Int = 0,
    @JSONField(name = "people_num") var people_num: Int = 0,
    @JSONField(name = "money") var money: Double = 0.0
)
