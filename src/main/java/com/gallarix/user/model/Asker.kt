/*
 * Holds a person record bound to JSON keys by @JSONField; every property has a default, so Kotlin
 * also gives it a no-argument constructor.
 */
package com.gallarix.user.model

import com.alibaba.fastjson.annotation.JSONField

data class Asker(
    @JSONField(name = "age")
    var age: Int = 0,

    @JSONField(name = "birt_date")
    var birtDate: String = "",

    @JSONField(name = "create_time")
    var createTime: String = "",

    @JSONField(name = "IUID")
    var iUID: String = "",

    @JSONField(name = "name")
    var name: String = "",

    @JSONField(name = "sex")
    var sex: String = "",

    @JSONField(name = "userid")
    var userid: String = "",

    var isSelect: Boolean = false
)
