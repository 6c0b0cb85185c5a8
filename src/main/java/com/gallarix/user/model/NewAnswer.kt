/*
 * Carries a bbsid and its the_note text for fastjson, and both default to empty strings.
 */
package com.gallarix.user.model

import com.alibaba.fastjson.annotation.JSONField

data class NewAnswer(
    @JSONField(name = "bbsid")
    var bbsid: String = "",
    @JSONField(name = "the_note")
    var the_note: String = ""
)
