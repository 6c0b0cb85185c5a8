/*
 * Holds a coupon's title with its start and end times, each taken by fastjson from the JSON key of
 * the same name.
 */
package com.gallarix.user.model

import com.alibaba.fastjson.annotation.JSONField

data class CouponInfo(
        @JSONField(name = "start_time") val start_time: String? = "",
        @JSONField(name = "end_time") val end_time: String? = "",
        @JSONField(name = "title") val title: String? = ""
)
