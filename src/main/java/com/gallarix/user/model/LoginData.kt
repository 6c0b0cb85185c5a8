package com.gallarix.user.model

import com.alibaba.fastjson.annotation.JSONField

/**
 *
 * 登录成功后返回的数据
 */

data class LoginData(

    @JSONField(name = "iuid")
    val iuid: String = "",

    @JSONField(name = "the_img")
    val theImg: String = "",

    @JSONField(name = "token")
    val token: String = "",

    @JSONField(name = "name")
    val name: String = "",
)
