/*
 * Mutable card record filled by fastjson, each key bound by its JSONField name, with nested
 * counp_list and quanyi lists of CounpInfo and QuanyiInfo items.
 */
package com.gallarix.user.model

import com.alibaba.fastjson.annotation.JSONField

import java.util.ArrayList

/**
 * Every parameter has a default, so keys absent from the JSON keep zero, false, empty strings or
 * empty lists instead of null.
 */
data class CardBean(
    @JSONField(name = "day") var day: Int = 0,
    @JSONField(name = "id") var id: String = "",
    @JSONField(name = "market_money") var market_money: Int = 0,
    @JSONField(name = "money") var money: Double = 0.0,
    @JSONField(name = "name") var name: String = "",
    @JSONField(name = "note") var note: String = "",
    @JSONField(name = "the_img") var the_img: String = "",
    @JSONField(name = "isSelect") var isSelect: Boolean = false,
    @JSONField(name = "counp_list") var counp_list: ArrayList<CounpInfo> = arrayListOf(),
    @JSONField(name = "quanyi") var quanyi: ArrayList<QuanyiInfo> = arrayListOf()
)
