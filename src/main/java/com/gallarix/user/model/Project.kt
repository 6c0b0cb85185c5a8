/*
 * Binds the JSON keys big_class and bigclass_id to a read-only pair of strings.
 */
package com.gallarix.user.model

import com.alibaba.fastjson.annotation.JSONField

data class Project(
    @JSONField(name = "big_class")
    val bigClass: String = "",
    @JSONField(name = "bigclass_id")
    val bigclassId: String = ""
)
