/*
 * Holds code, userId and token, each bound to the JSON key of the same name and defaulting to 0 or
 * an empty string.
 */
package com.gallarix.user.model

import com.alibaba.fastjson.annotation.JSONField

data class DrugheadPay (

    @JSONField(name = "code")
    var code: Int = 0,

    /**
     * 用户id
     */
    @JSONField(name = "userId")
    var userId: String = "",

    @JSONField(name = "token")
    var token: String = ""

)
