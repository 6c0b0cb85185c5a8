package com.gallarix.user.model

import com.alibaba.fastjson.annotation.JSONField

//搜索医院

data class SearchHospitalBean(
    @JSONField(name = "IUID") var IUID: String? = "",
    @JSONField(name = "address") var address: String? = "",
    @JSONField(name = "company") var company: String? = "",
    @JSONField(name = "createtime") var createtime: String? = "",
    @JSONField(name = "diary_num") var diary_num: Int = 0,
    @JSONField(name = "isPublic") var isPublic: Int = 0,
    @JSONField(name = "info") var info: String = "",
    @JSONField(name = "photo_logo") var photo_logo: String? = "",
    @JSONField(name = "photo_pc") var photo_pc: String? = "",
    @JSONField(name = "project_num") var project_num: Int = 0,
    @JSONField(name = "run_business") var run_business: String? = "",
    @JSONField(name = "square") var square: Int = 0,
    @JSONField(name = "the_level") var the_level: Float ,
    var product:ArrayList<Product> = ArrayList()
) {



}
