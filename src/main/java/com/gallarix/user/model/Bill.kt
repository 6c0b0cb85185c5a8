package com.gallarix.user.model

import com.alibaba.fastjson.annotation.JSONField

/**
 * 账单的一条记录：标题、金额（或积分）、时间
 */
data class Bill(
    @JSONField(name = "title")
    var title: String = "",
    @JSONField(name = "money")
    var money: String = "",
    @JSONField(name = "time")
    var time: String = ""
)
