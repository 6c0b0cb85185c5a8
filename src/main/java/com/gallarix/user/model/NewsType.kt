/*
 * Names a news category with an integer sort value that defaults to zero.
 */
package com.gallarix.user.model

import com.alibaba.fastjson.annotation.JSONField

data class NewsType(
    @JSONField(name = "name")
    val name: String = "",
    @JSONField(name = "sort")
    val sort: Int = 0
)
