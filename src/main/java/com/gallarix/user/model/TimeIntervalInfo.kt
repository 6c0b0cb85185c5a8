/*
 * One time entry with two counts, a Float price, an end time, labels and two flags, bound by
 * fastjson to the named JSON keys.
 */
package com.gallarix.user.model

import com.alibaba.fastjson.annotation.JSONField

/**
 * isSelect is read from JSON like the other fields, and like flag it stays false when its key is
 * absent.
 */
data class TimeIntervalInfo(
    @JSONField(name = "all_num")
    var all_num: Int = 0,
    @JSONField(name = "am_pm")
    var am_pm: String = "",
    @JSONField(name = "end_time")
    var end_time: String = "",
    @JSONField(name = "flag")
    var flag: Boolean = false,
    @JSONField(name = "id")
    var id: String = "",
    @JSONField(name = "price")
    var price: Float = 0f,
    @JSONField(name = "regist_num")
    var regist_num: Int = 0,
    @JSONField(name = "time_name")
    var time_name: String = "",
    @JSONField(name = "times")
    var times: String = "",
    @JSONField(name = "isSelect")
    var isSelect: Boolean = false
)
