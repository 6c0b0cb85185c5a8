/*
 * Holds one consultation request exchanged as JSON: patient identity, age, sex, pregnancy flag,
 * illness note, service type codes, attached images and an optional doctor id.
 */
package com.gallarix.user.model

import com.alibaba.fastjson.annotation.JSONField

data class Interrogation(
    @JSONField(name = "ill_note")
    var illNote: String = "",//用户填写反馈的病情
    @JSONField(name = "patientid")
    var patientid: String = "",//用户id
    @JSONField(name = "name")
    var name: String = "",//用户名
    @JSONField(name = "sex")
    var sex: String = "",
    @JSONField(name = "pregnant_flag")
    var pregnantFlag: Int = 0,//是否怀孕  0：不是 1：是
    @JSONField(name = "age")
    var age: Int = 0,//年龄
    @JSONField(name = "type")
    var type: Int = 0,//服务类型.  默认0：在线问诊
    @JSONField(name = "ask_type")
    var ask_type: Int = 0,//服务类型.0：图文问诊(在线问诊)  1：虚拟室问诊 2：VIP问诊 3：复诊服务
    @JSONField(name = "treatment_type")
    var treatment_type: String? = null,
    @JSONField(name = "theImg")
    var theImg: MutableList<String> = ArrayList(),//图片
    @JSONField(name = "doctorid")
    var doctorid: String? = null
)
