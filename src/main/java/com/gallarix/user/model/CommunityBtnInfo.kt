/*
 * Holds one community button entry parsed by fastjson, mapping the JSON key "Id" to id and keeping
 * every property a nullable string.
 */
package com.gallarix.user.model

import com.alibaba.fastjson.annotation.JSONField

data class CommunityBtnInfo(
    @JSONField(name = "Id")
    val id: String?,
    @JSONField(name = "count")
    val count: String?,
    @JSONField(name = "the_img")
    val the_img: String?,
    @JSONField(name = "the_note")
    val the_note: String?,
    @JSONField(name = "title")
    val title: String?
)
