package com.gallarix.user.model

import com.alibaba.fastjson.annotation.JSONField

/**
 * desc   : 搜索数据
 */
data class SearchDto(
    @JSONField(name = "name") val name: String = "",
    @JSONField(name = "url") val url: String = "",
    @JSONField(name = "data") val data:ArrayList<SearchInfoBean>?
)
