/*
 * Holds one doctor entry that fastjson binds from JSON. Each JSONField names the key its property
 * reads. Every property is a nullable, read-only val.
 */
package com.gallarix.user.model

import com.alibaba.fastjson.annotation.JSONField

import java.util.ArrayList

/**
 * Only ask and labels have no default, so Kotlin callers must pass them. The other properties fall
 * back to an empty string or zero.
 */
data class IndexDoctors(
        @JSONField(name = "ask")
        val ask:ArrayList<String>?,
        @JSONField(name = "labels")
        val labels:ArrayList<String>?,
        @JSONField(name = "id")
        val id:String? = "",
        @JSONField(name = "head_img")
        val head_img:String? = "",
        @JSONField(name = "hospital")
        val hospital:String? = "",
        @JSONField(name = "name")
        val name:String? = "",
        @JSONField(name = "the_level")
        val the_level:String? = "",
        @JSONField(name = "the_note")
        val the_note:String? = "",
        @JSONField(name = "the_spec")
        val the_spec:String? = "",
        @JSONField(name = "settled_id")
        val settled_id:String? = "",
        @JSONField(name = "the_star")
        val the_star:Int? = 0
)
