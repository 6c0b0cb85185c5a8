/*
 * Carries the fields of a note edit for fastjson, keyed by IUID.
 */
package com.gallarix.user.model

import com.alibaba.fastjson.annotation.JSONField

/**
 * Only private_flag is a var, so it can be changed after construction.
 */
data class NoteEditParam(
    @JSONField(name = "IUID")
    val IUID: String = "",
    @JSONField(name = "title")
    val title: String = "",
    @JSONField(name = "the_note")
    val the_note: String = "",
    @JSONField(name = "private_flag")
    var private_flag: Int = 0
)
