/*
 * Maps a tab entry from JSON via fastjson, nesting DepartBean items under the disease key.
 */
package com.gallarix.user.model

import com.alibaba.fastjson.annotation.JSONField

data class ExpertTab(
    @JSONField(name = "IUID")
    val iUID: String = "",
    @JSONField(name = "departId")
    val departId: String = "",
    @JSONField(name = "departName")
    val departName: String = "",
    @JSONField(name = "name")
    val name: String = "",
    @JSONField(name = "search_name")
    var searchName: String = "",
    @JSONField(name = "parentid")
    var parentid: String = "",
    @JSONField(name = "disease")
    var disease: ArrayList<DepartBean> = ArrayList(),
    var isSelect: Boolean = false
)
