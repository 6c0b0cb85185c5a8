/*
 * Holds one chat message for fastjson; each property is tied to its JSON key by @JSONField, so a
 * Kotlin name can differ from its key, as chatNote does from chat_note.
 */
package com.gallarix.user.model

import com.alibaba.fastjson.annotation.JSONField

/**
 * askid, patientid, toUserImg, toUserName and touserid have no defaults and must always be passed.
 * Only readNum and touserid are var and can change after construction.
 */
data class Message(
    @JSONField(name = "askid")
    val askid: String?,
    @JSONField(name = "chat_note")
    val chatNote: String? = "",
    @JSONField(name = "chat_time")
    val chatTime: String? = "",
    @JSONField(name = "chat_time_stamp")
    val chatTimeStamp: Long = 0,
    @JSONField(name = "IUID")
    val iUID: String? = "",
    @JSONField(name = "doctorid")
    val doctorid: String? = "",
    @JSONField(name = "patientid")
    val patientid: String?,
    @JSONField(name = "read_num")
    var readNum: Int = 0,
    @JSONField(name = "source_flag")
    val sourceFlag: Int = 0,
    @JSONField(name = "the_class_flag")
    val theClassFlag: Int = 0,
    @JSONField(name = "to_user_img")
    val toUserImg: String?,
    @JSONField(name = "to_user_name")
    val toUserName: String?,
    @JSONField(name = "touserid")
    var touserid: String?,
    @JSONField(name = "ask_flag")
    val ask_flag: Int = 0,
    @JSONField(name = "userid")
    val userid: String? = "",
    @JSONField(name = "time_name")
    val time_name: String? = "",
    @JSONField(name = "session_id")
    val sessionid: String? = ""
)
