package com.gallarix.user.model

import com.alibaba.fastjson.annotation.JSONField

/**
 * 军团活动详情实体类
 */
data class RegimentInfo(
        @JSONField(name = "head_img")
        val head_img: String = "",
        @JSONField(name = "name")
        val name: String = "",
        @JSONField(name = "time")
        val time: String = ""
)
