package com.gallarix.user.model

import com.alibaba.fastjson.annotation.JSONField
import java.io.Serializable

/**
 * One short video in a list. img_width and img_height are filled in by the list once the cover has
 * been measured. Serializable, since a call screen receives it as an intent extra.
 */
data class VideoInfo(
    @JSONField(name = "id") val id: String? = "",
    @JSONField(name = "title") val title: String? = "",
    @JSONField(name = "img") val img: String? = "",
    @JSONField(name = "img_width") var img_width: Int = 0,
    @JSONField(name = "img_height") var img_height: Int = 0,
    @JSONField(name = "user_img") val user_img: String? = "",
    @JSONField(name = "user_name") val user_name: String? = "",
    @JSONField(name = "zan") val zan: Int = 0,
    @JSONField(name = "state") val state: Int = 0,
    @JSONField(name = "state_name") val state_name: String? = ""
) : Serializable
