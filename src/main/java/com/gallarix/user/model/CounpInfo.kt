/*
 * Holds one coupon summary that fastjson binds from JSON, each property tied by @JSONField to the
 * key of the same name.
 */
package com.gallarix.user.model

import com.alibaba.fastjson.annotation.JSONField

data class CounpInfo (
    @JSONField(name = "count")
    val count: Int = 0,
    @JSONField(name = "title")
    val title: String? = "",
    @JSONField(name = "is_use")
    val is_use: Boolean = false,
    @JSONField(name = "type_flag")
    val type_flag: Int = 0,
    @JSONField(name = "coup_id")
    val coup_id: String? = "",
    @JSONField(name = "type")
    val type: String? = "",
)
