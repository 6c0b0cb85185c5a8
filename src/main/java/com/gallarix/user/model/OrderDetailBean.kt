/*
 * Holds one order's details as read by fastjson, with each property bound to the JSON key given in
 * its JSONField annotation and the order's line items kept as a list of OrderGoods.
 */
package com.gallarix.user.model

import com.alibaba.fastjson.annotation.JSONField

/**
 * Every parameter has a default, so an instance can be built from no arguments; the string fields
 * stay nullable even though each defaults to an empty string.
 */
data class OrderDetailBean(
        @JSONField(name = "IUID")  val IUID: String?="",
        @JSONField(name = "address")  val address: String?="",
        @JSONField(name = "create_time")var create_time: String?="",
        @JSONField(name = "name")var name: String?="",
        @JSONField(name = "phone")var phone: String?="",
        @JSONField(name = "logistics_no")var logistics_no: String?="",
        @JSONField(name = "logistics_time")var logistics_time: String?="",
        @JSONField(name = "productList") var productList: ArrayList<OrderGoods> = arrayListOf(),
        @JSONField(name = "all_money")   val all_money: Int=0,
        @JSONField(name = "kuaidi_price") val kuaidi_price: Int=0,
        @JSONField(name = "coupons_money")var coupons_money: Int=0,
        @JSONField(name = "pay_flag")var pay_flag: Int=0,
        @JSONField(name = "order_flag")var order_flag: Int=0,
        @JSONField(name = "receipt_money")var receipt_money: Int = 0
)
