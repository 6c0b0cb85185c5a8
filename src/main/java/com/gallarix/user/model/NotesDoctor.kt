/*
 * Holds an id and a name read from same-named JSON keys, defaulting empty.
 */
package com.gallarix.user.model

import com.alibaba.fastjson.annotation.JSONField

data class NotesDoctor(
        @JSONField(name = "id")
        val id: String = "",
        @JSONField(name = "name")
        val name: String = ""
)
