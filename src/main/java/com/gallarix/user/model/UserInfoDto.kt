/*
 * Immutable fastjson-mapped record: an Int code and three nullable strings that default to empty.
 */
package com.gallarix.user.model

import com.alibaba.fastjson.annotation.JSONField

/**
 * Each JSONField name matches its property name.
 */
data class UserInfoDto(
        @JSONField(name = "code")
        val code: Int = 0,
        @JSONField(name = "userName")
        val userName: String? = "",
        @JSONField(name = "userPortrait")
        val userPortrait: String? = "",
        @JSONField(name = "createTime")
        val createTime: String? = "",
)
