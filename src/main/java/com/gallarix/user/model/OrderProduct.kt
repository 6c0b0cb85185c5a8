/*
 * Describes one product line of an order as read from JSON, with each read-only property bound to
 * the key named in its JSONField annotation.
 */
package com.gallarix.user.model

import com.alibaba.fastjson.annotation.JSONField

/**
 * No parameter has a default and none is nullable, so all ten values must be supplied to build an
 * instance; quantity and prices are Doubles.
 */
data class OrderProduct(@JSONField(name = "product_first")val product_first: Double,
                        @JSONField(name = "product_id")val product_id: String,
                        @JSONField(name = "product_img")val product_img: String,
                        @JSONField(name = "product_name")val product_name: String,
                        @JSONField(name = "product_number")val product_number: Double,
                        @JSONField(name = "product_poa_id")val product_poa_id: String,
                        @JSONField(name = "product_poa_name")val product_poa_name: String,
                        @JSONField(name = "product_price")val product_price: Double,
                        @JSONField(name = "project_flag")val project_flag: Int,
                        @JSONField(name = "share_id")val share_id: String
                          )
