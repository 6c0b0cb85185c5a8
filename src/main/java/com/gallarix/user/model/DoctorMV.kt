/*
 * Holds one doctor record read from or written to JSON with fastjson. Each constructor property is
 * bound to a JSON key through its @JSONField name, so a Kotlin property can be renamed without
 * changing its wire key. All properties are read-only and non-null, and each has a default, so a
 * key absent from the input leaves an empty string, 0 or 0.0.
 */
package com.gallarix.user.model

import com.alibaba.fastjson.annotation.JSONField

/**
 * Because every parameter has a default, Kotlin also emits a no-argument constructor. As a data
 * class it gets equals, hashCode, copy and componentN over all listed properties, in declaration
 * order.
 */
data class DoctorMV (
        @JSONField(name = "answer_len")
        val answerLen: String = "",
        @JSONField(name = "ask_num")
        val askNum: Int = 0,
        @JSONField(name = "ask_pay_num")
        val askPayNum: Int = 0,
        @JSONField(name = "create_time_stamp")
        val createTimeStamp: Int = 0,
        @JSONField(name = "departid")
        val departid: String = "",
        @JSONField(name = "fact_price")
        val factPrice: Double = 0.0,
        @JSONField(name = "good_num")
        val goodNum: Int = 0,
        @JSONField(name = "hospital")
        val hospital: String = "",
        @JSONField(name = "IUID")
        val iUID: String = "",
        @JSONField(name = "level_class")
        val levelClass: String = "",
        @JSONField(name = "level_classLcessid")
        val levelClassLcessid: Int = 0,
        @JSONField(name = "levelid")
        val levelid: String = "",
        @JSONField(name = "name")
        val name: String = "",
        @JSONField(name = "now_flag")
        val nowFlag: Int = 0,
        @JSONField(name = "practicing_time_stamp")
        val practicingTimeStamp: Int = 0,
        @JSONField(name = "price_day")
        val priceDay: Double = 0.0,
        @JSONField(name = "sex")
        val sex: String = "",
        @JSONField(name = "sexid")
        val sexid: String = "",
        @JSONField(name = "show_flag")
        val showFlag: Int = 0,
        @JSONField(name = "the_city")
        val theCity: String = "",
        @JSONField(name = "the_img")
        val theImg: String = "",
        @JSONField(name = "the_level")
        val theLevel: String = "",
        @JSONField(name = "the_note")
        val theNote: String = "",
        @JSONField(name = "the_per")
        val thePer: Double = 0.0,
        @JSONField(name = "the_pro")
        val thePro: String = "",
        @JSONField(name = "the_spec")
        val theSpec: String = "",
        @JSONField(name = "the_star")
        val theStar: Int = 0,
        @JSONField(name = "userid")
        val userid: String = ""
)
