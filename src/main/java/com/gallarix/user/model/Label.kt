/*
 * Maps a label's id and name from the labelid and labelname JSON keys.
 */
package com.gallarix.user.model

import com.alibaba.fastjson.annotation.JSONField

data class Label(
    @JSONField(name = "labelid")
    var labelid: String = "",
    @JSONField(name = "labelname")
    var labelname: String = ""
)
