/*
 * Maps the JSON keys IUID, the_class and bigclass_id to read-only strings; only bigclass_id may
 * hold null.
 */
package com.gallarix.user.model

import com.alibaba.fastjson.annotation.JSONField

data class ProjectClass(
    @JSONField(name = "IUID")
    val iUID: String = "",
    @JSONField(name = "the_class")
    val theClass: String = "",
    @JSONField(name = "bigclass_id")
    val bigclass_id: String? = ""
)
