/*
 * Pairs a type with an askId for fastjson, and both default to empty strings.
 */
package com.gallarix.user.model

import com.alibaba.fastjson.annotation.JSONField

data class MultimediaModel(
    @JSONField(name = "type")
    var type: String = "",
    @JSONField(name = "askId")
    var askId: String = ""
)
