package com.gallarix.user.model

import com.alibaba.fastjson.annotation.JSONField

/**
 * 网页跳转原生页面 (the JSON a page hands to AndroidtoJs.path): an ARouter path and its extras.
 */
data class WebPathBean(
        @JSONField(name = "path")
        var path: String? = "",
        @JSONField(name = "param")
        var param: List<WebPathInfo>? = null
)
