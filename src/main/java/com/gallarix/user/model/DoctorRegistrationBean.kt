/*
 * Holds one registration schedule entry as fastjson reads it: each property is bound to the JSON
 * key of the same name, including the two date keys, the hospital name and id, the price, and the
 * all_num and regist_num counts.
 */
package com.gallarix.user.model

import com.alibaba.fastjson.annotation.JSONField

/**
 * Every property is a var with a default, so the object can be built with no arguments; any key
 * missing from the JSON leaves 0, 0.0 or an empty string.
 */
data class DoctorRegistrationBean (

    /**
     * 已接单数
     */
    @JSONField(name = "all_num") var all_num:Int = 0,

    /**
     * 日期
     */
    @JSONField(name = "date") var date:String = "",

    /**
     * 日期
     */
    @JSONField(name = "date_min") var date_min:String = "",

    /**
     * 医院
     */
    @JSONField(name = "hospitail_name") var hospitail_name:String = "",

    /**
     * 医院id
     */
    @JSONField(name = "hospitalid") var hospitalid:String = "",

    /**
     * id
     */
    @JSONField(name = "id") var id:String = "",

    /**
     * week
     */
    @JSONField(name = "week") var week:String = "",

    /**
     * 费用
     */
    @JSONField(name = "price") var price:Double = 0.0,

    /**
     * 可接受
     */
    @JSONField(name = "regist_num") var regist_num:Int = 0

)
