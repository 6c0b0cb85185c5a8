/*
 * Binds one product entry from JSON by fastjson key; every field, money and share included, is
 * held as a nullable string.
 */
package com.gallarix.user.model

import com.alibaba.fastjson.annotation.JSONField

data class ForStartersProduct(
    @JSONField(name = "id")
    var id: String? = "",
    @JSONField(name = "money")
    var money: String? = "",
    @JSONField(name = "name")
    var name: String? = "",
    @JSONField(name = "note")
    var note: String? = "",
    @JSONField(name = "share")
    var share: String? = "",
    @JSONField(name = "small_img")
    var small_img: String? = ""
)
