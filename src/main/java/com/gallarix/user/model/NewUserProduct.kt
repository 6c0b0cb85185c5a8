/*
 * Holds banner_img and lable_img for fastjson; both are nullable but default to empty strings.
 */
package com.gallarix.user.model

import com.alibaba.fastjson.annotation.JSONField

data class NewUserProduct(
    @JSONField(name = "banner_img")
    var banner_img: String? = "",
    @JSONField(name = "lable_img")
    var lable_img: String? = ""
)
