/*
 * Holds one record read from or written to JSON with fastjson, each property bound to the key
 * named in its @JSONField annotation, which always matches the property name here; the class has
 * no behaviour beyond its data-class equality, copy and toString.
 */
package com.gallarix.user.model

import com.alibaba.fastjson.annotation.JSONField

/**
 * Every constructor parameter has a default, so Kotlin also generates a no-argument constructor,
 * and keys absent from the JSON leave empty strings, zeros or an empty list. Only the three
 * String? properties can become null, through an explicit JSON null.
 */
data class PuzzlePieceInfo(
    @JSONField(name = "express")

    var express: String = "",
    @JSONField(name = "id")

    var id: String = "",
    @JSONField(name = "name")

    var name: String = "",
    @JSONField(name = "product_id")

    var product_id: String = "",
    @JSONField(name = "product_name")

    var product_name: String = "",
    @JSONField(name = "product_poa_id")

    var product_poa_id: String? = "",
    @JSONField(name = "promotionid")

    var promotionid: String? = "",
    @JSONField(name = "the_img")

    var the_img: String? = "",
    @JSONField(name = "all_people")

    var all_people: Int = 0,
    @JSONField(name = "current_num")

    var current_num: Int = 0,
    @JSONField(name = "max_num")

    var max_num: Int = 0,
    @JSONField(name = "total_num")

    var total_num: Int = 0,
    @JSONField(name = "img_width")

    var img_width: Int = 0,
    @JSONField(name = "img_height")

    var img_height: Int = 0,
    @JSONField(name = "market_price")

    var market_price: Double = 0.0,
    @JSONField(name = "red_moeny")

    var red_moeny: Double = 0.0,
    @JSONField(name = "the_price")

    var the_price: Double = 0.0,

    @JSONField(name = "head_imgs")
    var head_imgs: ArrayList<String> = arrayListOf()


)
