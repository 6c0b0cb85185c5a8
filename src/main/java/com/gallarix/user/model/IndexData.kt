package com.gallarix.user.model

import com.alibaba.fastjson.annotation.JSONField

/**
 * 首页根数据类
 */
data class IndexData(
        @JSONField(name = "code")
        val  id: Int,
        @JSONField(name = "data")
        val data: IndexDataInfo?,
        @JSONField(name = "msg")
        val msg: String? = ""

)
