/*
 * Maps one bbs JSON object onto mutable Kotlin properties, with fastjson JSONField names binding
 * the snake_case keys.
 */
package com.gallarix.user.model

import com.alibaba.fastjson.annotation.JSONField

/**
 * Only theImg has no default, so Kotlin callers must pass it; the counts and flag default to 0.
 */
data class Bbs(
        @JSONField(name="answer_num")
        var answerNum: Int = 0,
        @JSONField(name="bbs_answer_flag")
        var bbsAnswerFlag: Int = 0,
        @JSONField(name="click_num")
        var clickNum: Int = 0,
        @JSONField(name="create_time")
        var createTime: String? = "",
        @JSONField(name="IUID")
        var iUID: String? = "",
        @JSONField(name="the_img")
        var theImg: String?,
        @JSONField(name="the_note")
        var theNote: String? = "",
        @JSONField(name="the_title")
        var theTitle: String? = ""
)
