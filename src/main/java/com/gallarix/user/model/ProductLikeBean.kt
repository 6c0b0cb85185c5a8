package com.gallarix.user.model

import com.alibaba.fastjson.annotation.JSONField

/**
 *@Description 商品
 */
data class ProductLikeBean(
    @JSONField(name = "id") val id: String?="",
    @JSONField(name = "money") val money: String?="",
    @JSONField(name = "name") var name: String?="",
    @JSONField(name = "note") val note: String?="",
    @JSONField(name = "share") var share: String?="",
    @JSONField(name = "small_img") var small_img: String?=""
)
