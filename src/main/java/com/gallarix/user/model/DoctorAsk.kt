/*
 * Holds a doctor-ask entry read by fastjson, pairing a numeric money value with text price, note,
 * time, title and image fields, a type code and a label list.
 */
package com.gallarix.user.model

import com.alibaba.fastjson.annotation.JSONField

/**
 * isSelector is the only mutable field and has no JSONField annotation; it starts false. lables
 * defaults to a new empty ArrayList for each instance, so it is never null.
 */
data class DoctorAsk(
        @JSONField(name = "lables")
        val lables: ArrayList<String> = ArrayList(),
        @JSONField(name = "hospital")
        val hospital: String? = "",
        @JSONField(name = "link")
        val link: String? = "",
        @JSONField(name = "money")
        val money: Double = 0.0,
        @JSONField(name = "note")
        val note: String = "",
        @JSONField(name = "price")
        val price: String = "",
        @JSONField(name = "the_type")
        val the_type: Int = 0,
        @JSONField(name = "title")
        val title: String = "",
        @JSONField(name = "the_img")
        val the_img: String? = "",
        @JSONField(name = "note_price")
        val note_price: String? = "",
        @JSONField(name = "note_time")
        val note_time: String? = "",
        var isSelector: Boolean = false
)
