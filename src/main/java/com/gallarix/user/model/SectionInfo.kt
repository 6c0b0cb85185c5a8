/*
 * Data class that fastjson fills from JSON, each property bound to the key of the same name.
 */
package com.gallarix.user.model

import com.alibaba.fastjson.annotation.JSONField

data class SectionInfo(
    @JSONField(name = "Id")
    val Id:String?,
    @JSONField(name = "the_note")
    val the_note:String?,
    @JSONField(name = "title")
    val title:String?,
    @JSONField(name = "maohao_flag")
    val maohao_flag:Int = 0,
    @JSONField(name = "the_imgs")
    val the_imgs:ArrayList<String>?
)
