package com.gallarix.user.model

import com.alibaba.fastjson.annotation.JSONField

/**
 * 融云数据
 */
data class RongImModel(
        @JSONField(name = "code")
        var code: Int = 0,
        @JSONField(name = "userId")
        var userId: String = "",
        @JSONField(name = "token")
        var token: String = ""
)
