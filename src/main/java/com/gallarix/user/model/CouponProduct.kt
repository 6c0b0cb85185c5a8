/*
 * Bundles the product, project class and coupon info lists, each read by fastjson from the key
 * named in its annotation.
 */
package com.gallarix.user.model

import com.alibaba.fastjson.annotation.JSONField

data class CouponProduct(
        @JSONField(name = "produtct") var produtct: List<Product>? = mutableListOf(),
        @JSONField(name = "the_class") var the_class: List<ProjectClass>? = mutableListOf(),
        @JSONField(name = "info") var info: List<CouponInfo>? = mutableListOf()
)
