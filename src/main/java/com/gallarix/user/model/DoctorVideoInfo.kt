/*
 * Binds the JSON keys content and name to a VideoInfo list and a name string.
 */
package com.gallarix.user.model

import com.alibaba.fastjson.annotation.JSONField

data class DoctorVideoInfo (

    @JSONField(name = "content") val content: List<VideoInfo>? = emptyList(),

    @JSONField(name = "name") val name: String? = ""

)
