/*
 * One date's entry with status and week labels, holding that date's time entries.
 */
package com.gallarix.user.model

import com.alibaba.fastjson.annotation.JSONField

/**
 * Missing keys leave empty strings and an empty time list.
 */
data class TimeIntervalBean(
    @JSONField(name = "date")
    var date: String = "",
    @JSONField(name = "status")
    var status: String = "",
    @JSONField(name = "week")
    var week: String = "",
    @JSONField(name = "time")
    var time: ArrayList<TimeIntervalInfo> = arrayListOf()
)
