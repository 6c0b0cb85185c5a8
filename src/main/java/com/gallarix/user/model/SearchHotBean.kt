package com.gallarix.user.model

import com.alibaba.fastjson.annotation.JSONField

//搜索热点
data class SearchHotBean(
    @JSONField(name = "title") var title: String= "",
    @JSONField(name = "placeholder") var placeholder: String = "",
    @JSONField(name = "searchs") var searchs: ArrayList<String> = arrayListOf()
) {

}
