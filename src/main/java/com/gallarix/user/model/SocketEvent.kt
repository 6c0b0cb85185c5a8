/*
 * Pairs an event type with a user number, both mutable and empty by default.
 */
package com.gallarix.user.model

data class SocketEvent(
    var event: String = "", //事件类型
    var userid: String = "" //用户编号
)
