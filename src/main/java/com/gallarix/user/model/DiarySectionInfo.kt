/*
 * Holds one diary section decoded from JSON; its properties are var, so they can change after
 * construction.
 */
package com.gallarix.user.model

import com.alibaba.fastjson.annotation.JSONField

/**
 * Only the_imgs defaults to null, so callers must null-check it.
 */
data class DiarySectionInfo(
        // 标题
        @JSONField(name = "title")
        var title: String = "",

        // 描述
        @JSONField(name = "the_note")
        var the_note: String = "",

        // 是否加冒号
        @JSONField(name = "maohao_flag")
        var maohao_flag: Int = 0,

        // 顺序
        @JSONField(name = "the_sort")
        var the_sort: Int = 0,

        // 图片
        @JSONField(name = "the_imgs")
        var the_imgs: ArrayList<String>? = null
)
