/*
 * Mutable fastjson-mapped withdrawal option: money as a String, an Int num and an isSelect flag.
 */
package com.gallarix.user.model

import com.alibaba.fastjson.annotation.JSONField

data class WithdrawInfo(
        @JSONField(name = "money")
        var money: String = "",
        @JSONField(name = "num")
        var num: Int = 0,
        @JSONField(name = "isSelect")
        var isSelect: Boolean = false
)
