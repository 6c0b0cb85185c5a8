/*
 * Describes one invited user, with JSON keys that match the property names exactly.
 */
package com.gallarix.user.model

import com.alibaba.fastjson.annotation.JSONField

/**
 * All four fields are read-only strings that default to empty.
 */
data class InviteUsersInfo(
    @JSONField(name = "RegistrationTime")
    val RegistrationTime: String = "",
    @JSONField(name = "msg")
    val msg: String = "",
    @JSONField(name = "nicename")
    val nicename: String = "",
    @JSONField(name = "head_img")
    val head_img: String = ""
)
