/*
 * Groups a list of Message under the chats key, with a userid and a not_read count, mapped by
 * fastjson.
 */
package com.gallarix.user.model

import com.alibaba.fastjson.annotation.JSONField

/**
 * Every property has a default, so an empty model can be built without arguments.
 */
data class MessageModel(
    @JSONField(name = "chats")
    var chats: List<Message> = listOf(),
    @JSONField(name = "userid")
    var userid: String = "",
    @JSONField(name = "not_read")
    var not_read: Int = 0
)
