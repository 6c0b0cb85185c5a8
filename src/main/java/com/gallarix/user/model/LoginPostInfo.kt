/*
 * Mutable login request body whose properties fastjson maps to the JSON keys of the same names.
 */
package com.gallarix.user.model

import com.alibaba.fastjson.annotation.JSONField

/**
 * Every property has a default, so an empty instance can be created and filled field by field.
 */
data class LoginPostInfo(

    @JSONField(name = "phone")
    var phone: String = "",
    @JSONField(name = "code")
    var code: String = "",
    @JSONField(name = "password")
    var password: String = "",
    @JSONField(name = "token")
    var token: String = "",
    @JSONField(name = "doc_or_user")
    var doc_or_user: Int = 0,
    @JSONField(name = "the_class")
    var the_class: Int = 0,
)
