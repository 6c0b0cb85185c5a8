/*
 * Fastjson record of a time slot's doctor, hospital and department details plus a patiends list;
 * every property has a default, so absent keys leave empty values.
 */
package com.gallarix.user.model

import com.alibaba.fastjson.annotation.JSONField

/**
 * Price is a String here, unlike the Float in AppointDoctorInfoBean.
 */
data class AppointmentDialogBean(
    @JSONField(name = "time_id")
    var time_id: String = "",
    @JSONField(name = "head_img")
    var head_img: String = "",
    @JSONField(name = "doctor_name")
    var doctor_name: String = "",
    @JSONField(name = "the_level")
    var the_level: String = "",
    @JSONField(name = "hospital")
    var hospital: String = "",
    @JSONField(name = "depart_name")
    var depart_name: String = "",
    @JSONField(name = "price")
    var price: String = "",
    @JSONField(name = "times")
    var times: String = "",
    @JSONField(name = "patiends")
    var patiends: ArrayList<PatiendsBean> = ArrayList()
)
