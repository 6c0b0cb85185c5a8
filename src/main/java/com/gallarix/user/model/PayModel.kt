package com.gallarix.user.model

import com.alibaba.fastjson.annotation.JSONField

/**
 * The type codes travel as strings; unset fields stay empty.
 */
data class PayModel(
        @JSONField(name = "channel")
        var channel: String = "", //支付方式
        @JSONField(name = "type")
        var type: String = "", //支付类型 ，1、支付  2、续费  3、保证金  4、押金  5、购药支付
        @JSONField(name = "id")
        var id: String = "" //UID 流水ID（仅小程序支付用）
)
