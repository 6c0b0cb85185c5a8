/*
 * Holds an id and name read from JSON, plus a mutable isSlelect flag that starts false.
 */
package com.gallarix.user.model

import com.alibaba.fastjson.annotation.JSONField

data class PatiendsBean(
        @JSONField(name = "id") val id: String = "",
        @JSONField(name = "name") val name: String = "",
        var isSlelect: Boolean = false
)
