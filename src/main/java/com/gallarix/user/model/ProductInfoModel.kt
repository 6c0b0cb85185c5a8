/*
 * Product detail data whose fields are bound to JSON keys through fastjson annotations.
 */
package com.gallarix.user.model

import com.alibaba.fastjson.annotation.JSONField

/**
 * product and settled have no defaults and must be supplied; team may be null.
 */
data class ProductInfoModel(
    @JSONField(name = "fav") var fav: Boolean = false,
    @JSONField(name = "drug") var drug: String?="",
    @JSONField(name = "product") var product: ProductInfo,
    @JSONField(name = "settled") var settled: Settled,
    @JSONField(name = "team") var team: TeamInfo?
)
