/*
 * Holds one notice record for fastjson, whose JSONField names map keys such as the_note to
 * camel-case properties; all properties have defaults.
 */
package com.gallarix.user.model

import com.alibaba.fastjson.annotation.JSONField

data class Notice(
    @JSONField(name = "Accessid")
    val accessid: Int = 0,

    //0未读1已读
    @JSONField(name = "haveRead")
    val haveRead: Int = 0,

    @JSONField(name = "IUID")
    val iUID: String = "",
    @JSONField(name = "the_note")
    val theNote: String = "",
    @JSONField(name = "the_time")
    val theTime: String = "",
    @JSONField(name = "title")
    val title: String = "",
    @JSONField(name = "userId")
    val userId: String = ""
)
