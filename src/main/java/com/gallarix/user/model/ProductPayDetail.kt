/*
 * Payment line for a product and productpoaid with a quantity; only share_id is nullable.
 */
package com.gallarix.user.model

import com.alibaba.fastjson.annotation.JSONField

data class ProductPayDetail(
    @JSONField(name = "productid") var productid: String="",
    @JSONField(name = "productpoaid") var productpoaid: String="",
    @JSONField(name = "the_num") var the_num: Int=0,
    @JSONField(name = "share_id") var share_id: String?=""
)
