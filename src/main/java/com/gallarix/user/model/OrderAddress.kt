/*
 * Holds an address with contact name and phone, keyed by same-named JSON fields.
 */
package com.gallarix.user.model

import com.alibaba.fastjson.annotation.JSONField

/**
 * Only IUID, default_flag and userid are nullable with defaults; the other six properties must be
 * supplied when constructing.
 */
data class OrderAddress(
    @JSONField(name = "IUID")
    val IUID:String? = "",

    @JSONField(name = "city")
    val city:String,

    @JSONField(name = "default_flag")
    val default_flag:Int? = 0,

    @JSONField(name = "name")
    val name:String,

    @JSONField(name = "phone")
    val phone:String,

    @JSONField(name = "province")
    val province:String,

    @JSONField(name = "the_add")
    val the_add:String,

    @JSONField(name = "userid")
    val userid:String? = "",

    @JSONField(name = "zone")
    val zone:String
)
