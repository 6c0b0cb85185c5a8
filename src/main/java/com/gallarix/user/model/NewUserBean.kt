package com.gallarix.user.model

import com.alibaba.fastjson.annotation.JSONField

/**
 * A new-user coupon from /api/q1/promotion/newuser, listed in the new-user CouponsDialog.
 */
data class NewUserBean(
    @JSONField(name = "title") val title: String? = "",
    @JSONField(name = "money") val money: String? = "",
    @JSONField(name = "money_note") val money_note: String? = "",
    @JSONField(name = "time") val time: String? = ""
)
