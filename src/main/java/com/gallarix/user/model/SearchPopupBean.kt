/*
 * Holds a popup option's type and name from JSON, plus a mutable isSelector flag that starts
 * false.
 */
package com.gallarix.user.model

import com.alibaba.fastjson.annotation.JSONField

data class SearchPopupBean(@JSONField(name = "type") var type: String? = "",
                           @JSONField(name = "name") val name: String? = "",
                           var isSelector: Boolean = false)
