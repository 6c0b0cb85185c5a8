/*
 * Holds nullable JSON fields id, name, url and img; isSelector has no JSON key and starts false.
 */
package com.gallarix.user.model

import com.alibaba.fastjson.annotation.JSONField

data class DepartBean (
    @JSONField(name = "id") val id: String? = "",
    @JSONField(name = "name") val name: String? = "",
    @JSONField(name = "url") val url: String? = "",
    @JSONField(name = "img") var img: String? = null,

    var isSelector: Boolean = false
)
