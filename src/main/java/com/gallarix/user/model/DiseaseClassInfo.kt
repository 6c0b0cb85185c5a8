/*
 * A disease category read by fastjson; each field binds to its annotated key and defaults to a
 * non-null empty string.
 */
package com.gallarix.user.model

import com.alibaba.fastjson.annotation.JSONField

data class DiseaseClassInfo(
    @JSONField(name = "big_img")
    val big_img: String = "",
    @JSONField(name = "lableid")
    val lableid: String = "",
    @JSONField(name = "name")
    val name: String = "",
    @JSONField(name = "the_note")
    val the_note: String = ""
)
