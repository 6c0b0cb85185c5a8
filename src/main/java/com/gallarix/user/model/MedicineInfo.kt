package com.gallarix.user.model

import com.alibaba.fastjson.annotation.JSONField

/**
 *医药信息
 */

data class MedicineInfo(
    @JSONField(name = "IUID")
    val IUID: String? = "",

    @JSONField(name = "name")
    val name: String? = "",

    @JSONField(name = "guige")
    val guige: String? = "",//规格

    @JSONField(name = "id")
    val id: String? = "",

    @JSONField(name = "poa_id")
    val poa_id: String? = "",

    @JSONField(name = "share_id")
    val share_id: String? = "",//要分享商品的ID

    @JSONField(name = "small_img")
    val small_img: String? = "",

    @JSONField(name = "the_class")
    val the_class: String? = "",

    @JSONField(name = "the_price")
    val the_price: Double? = 0.0,
)
