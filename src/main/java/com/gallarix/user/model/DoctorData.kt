/*
 * Doctor profile record bound by fastjson, where each property reads the JSON key named in its
 * @JSONField. Defaults give empty strings, false or empty lists when a value is not supplied. The
 * count pingjia_num is held as a String, not a number.
 */
package com.gallarix.user.model

import com.alibaba.fastjson.annotation.JSONField
import java.util.ArrayList

data class DoctorData(
    @JSONField(name = "ask")
    val ask: List<DoctorAsk> = listOf(),
    @JSONField(name = "head_img")
    val head_img: String = "",
    @JSONField(name = "hospital")
    val hospital: String = "",
    @JSONField(name = "is_follow")
    val is_follow: Boolean = false,
    @JSONField(name = "name")
    val name: String = "",
    @JSONField(name = "nav_obj")
    val nav_obj: String = "",
    @JSONField(name = "pingjia")
    val pingjia: List<DoctorPingjia> = listOf(),
    @JSONField(name = "pingjia_num")
    val pingjia_num: String = "",
    @JSONField(name = "the_level")
    val the_level: String = "",
    @JSONField(name = "the_note")
    val the_note: String = "",
    @JSONField(name = "the_spec")
    val the_spec: String = "",
    @JSONField(name = "asks")
    val asks: List<String> = listOf(),
    @JSONField(name = "guahao")
    val guahao: ArrayList<DoctorRegistrationBean>? = arrayListOf()
)
