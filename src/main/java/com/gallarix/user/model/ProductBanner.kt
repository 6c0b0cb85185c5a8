/*
 * Holds one banner entry mapped by fastjson from JSON keys; sort is a String, not a number.
 */
package com.gallarix.user.model

import com.alibaba.fastjson.annotation.JSONField

data class ProductBanner(
    @JSONField(name = "IUID") var iUID: String = "",
    @JSONField(name = "img_path") var imgPath: String = "",
    @JSONField(name = "productid") var productid: String = "",
    @JSONField(name = "sort") var sort: String = ""
)
