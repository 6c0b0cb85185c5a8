package com.gallarix.user.model

import com.alibaba.fastjson.annotation.JSONField

/**
 * 网页分享信息 (the JSON a page hands to AndroidtoJs.share): note is the shared description.
 */
data class ShareInfoBean(
        @JSONField(name = "url")
        var url: String? = "",
        @JSONField(name = "title")
        var title: String? = "",
        @JSONField(name = "note")
        var note: String? = "",
        @JSONField(name = "img")
        var img: String? = ""
)
