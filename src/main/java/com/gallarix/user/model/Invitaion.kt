/*
 * Carries one post record read with fastjson, with each property bound to a snake_case JSON key
 * such as the_title or click_num.
 */
package com.gallarix.user.model

import com.alibaba.fastjson.annotation.JSONField

/**
 * Every property defaults to zero or an empty string, so Kotlin also generates a no-argument
 * constructor.
 */
data class Invitaion(
    @JSONField(name = "answer_num")
    var answerNum: Int = 0,
    @JSONField(name = "bbs_answer_flag")
    var bbsAnswerFlag: Int = 0,
    @JSONField(name = "click_num")
    var clickNum: Int = 0,
    @JSONField(name = "create_time")
    var createTime: String = "",
    @JSONField(name = "IUID")
    var iUID: String = "",
    @JSONField(name = "the_note")
    var theNote: String = "",
    @JSONField(name = "the_title")
    var theTitle: String = ""
)
