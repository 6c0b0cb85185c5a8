/*
 * Holds a detailed news record for fastjson, with a Long timestamp and a String time next to the
 * entry's text fields.
 */
package com.gallarix.user.model

import com.alibaba.fastjson.annotation.JSONField

/**
 * doctorMV and doctorid have no defaults, so callers must pass them; they, theClass, theImg and
 * theNote may hold null.
 */
data class NewsInfo(
    @JSONField(name = "create_time_stamp")
    val createTimeStamp: Long = 0,
    @JSONField(name = "doctorMV")
    val doctorMV: String?,
    @JSONField(name = "doctorid")
    val doctorid: String?,
    @JSONField(name = "IUID")
    val iUID: String = "",
    @JSONField(name = "the_class")
    val theClass: String? = "",
    @JSONField(name = "the_img")
    val theImg: String? = "",
    @JSONField(name = "the_man")
    val theMan: String = "",
    @JSONField(name = "the_note")
    val theNote: String? = "",
    @JSONField(name = "the_title")
    val theTitle: String = "",
    @JSONField(name = "create_time")
    val create_time: String = ""
)
