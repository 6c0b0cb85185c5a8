/*
 * Models a named node with an active flag whose child list holds more nodes of this type, forming
 * a tree.
 */
package com.gallarix.user.model

import com.alibaba.fastjson.annotation.JSONField

import java.util.ArrayList

data class SpecialInfo(
        @JSONField(name = "IUID") var IUID: String = "",
        @JSONField(name = "active") var active: Boolean = false,
        @JSONField(name = "name") var name: String = "",
        @JSONField(name = "child") var child: ArrayList<SpecialInfo> = arrayListOf()
)
