package com.gallarix.user.model

import com.alibaba.fastjson.annotation.JSONField

/**
 * city, name, phone, province, the_add and zone have no defaults and are non-null, so they must
 * always be supplied; only IUID, default_flag and userid may be null.
 */
data class OrderAddress(
    @JSONField(name = "name")
    val IUID:String? = "",

    @JSONField(name = "name")
    val city:String,

    @JSONField(name = "name")
    val default_flag:Int? = 0,

    @JSONField(name = "name")
    val name:String,

    @JSONField(name = "name")
    val phone:String,

    @JSONField(name = "name")
    val province:String,

    @JSONField(name = "name")
    val the_add:String,

    @JSONField(name = "name")
    val userid:String? = "",

    @JSONField(name = "name")
    val zone:String
)
