/*
 * Holds a name-value pair, mapped by fastjson from the same-named JSON keys.
 */
package com.gallarix.user.model

import com.alibaba.fastjson.annotation.JSONField

data class NotesHospial (
    @JSONField(name = "name")
    val name:String = "",

    @JSONField(name = "value")
    val value:String = ""
        )
