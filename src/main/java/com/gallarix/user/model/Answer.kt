/*
 * Holds one answer record read from or written to JSON by fastjson, with each property bound to
 * its JSON key through @JSONField, so keys such as create_time and good_num map onto camelCase
 * properties.
 */
package com.gallarix.user.model

import com.alibaba.fastjson.annotation.JSONField

/**
 * Every property has a default, so any key absent from the JSON leaves an empty string or zero
 * rather than null.
 */
data class Answer(
        @JSONField(name = "bbsid")
        var bbsid: String = "",
        @JSONField(name = "create_time")
        var createTime: String = "",
        @JSONField(name = "accept")
        var accept: Int = 0,
        @JSONField(name = "good_num")
        var goodNum: Int = 0,
        @JSONField(name = "IUID")
        var iUID: String = "",
        @JSONField(name = "the_note")
        var theNote: String = "",
        @JSONField(name = "the_sort")
        var theSort: Int = 0,
        @JSONField(name = "user_img")
        var userImg: String = "",
        @JSONField(name = "userid")
        var userid: String = "",
        @JSONField(name = "username")
        var username: String = ""
)
