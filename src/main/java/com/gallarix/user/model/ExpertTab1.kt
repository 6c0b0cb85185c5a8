/*
 * Groups ExpertTab entries under one named, selectable parent; only iUID and name carry JSON keys.
 */
package com.gallarix.user.model

import com.alibaba.fastjson.annotation.JSONField

data class ExpertTab1(
    @JSONField(name = "IUID")
    var iUID: String = "",
    @JSONField(name = "name")
    var name: String = "",
    var isSelect: Boolean = false,
    var list: ArrayList<ExpertTab> = ArrayList()
)
