/*
 * Holds a text entry with its type and creation time, plus a mutable isShow flag that defaults to
 * false.
 */
package com.gallarix.user.model

data class Language (
    val create_time: String,
    val iuid: String,
    val term_type: Int,
    val textContent: String,
    val userId: String? = null,
    var isShow: Boolean = false

)
