package com.gallarix.user.model

import com.alibaba.fastjson.annotation.JSONField

/**
 * 地址
 */
data class Address(
        @JSONField(name = "city")
        var city: String = "",
        @JSONField(name = "default_flag")
        var defaultFlag: Int = 0,
        @JSONField(name = "IUID")
        var iUID: String = "",
        @JSONField(name = "name")
        var name: String = "",
        @JSONField(name = "phone")
        var phone: String = "",
        @JSONField(name = "province")
        var province: String = "",
        @JSONField(name = "the_add")
        var theAdd: String = "",
        @JSONField(name = "userAddress")
        var userAddress: String = "",
        @JSONField(name = "userid")
        var userid: String = "",
        @JSONField(name = "zone")
        var zone: String = "",
        @JSONField(name = "man_name")
        var man_name: String = "",
        @JSONField(name = "man_phone")
        var man_phone: String = "",
        @JSONField(name = "address")
        var address: String = "",
        @JSONField(name = "kuaidi_price")
        var kuaidi_price: Double = 0.0,

        //前端判断属性
        var isEdit:Boolean=false, //true为编辑状态
        var isSelector:Boolean=false //true为地址选择完成
)
