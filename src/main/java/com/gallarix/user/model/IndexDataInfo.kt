package com.gallarix.user.model

import com.alibaba.fastjson.annotation.JSONField

import java.util.ArrayList

/**
 * data数据
 */
data class IndexDataInfo(
@JSONField(name = "banner")
val banner:ArrayList<Banner>,
@JSONField(name = "btn")
val btn: ArrayList<Btn>,
@JSONField(name = "disease")
val disease: ArrayList<Disease>,
@JSONField(name = "doctors")
val doctors: ArrayList<IndexDoctors>
)
