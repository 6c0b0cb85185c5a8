package com.gallarix.user.model

import com.alibaba.fastjson.annotation.JSONField

/**
 * One String extra of a WebPathBean.
 */
data class WebPathInfo(
        @JSONField(name = "key")
        var key: String? = "",
        @JSONField(name = "value")
        var value: String? = ""
)
