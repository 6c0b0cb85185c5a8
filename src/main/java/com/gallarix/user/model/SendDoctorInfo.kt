/*
 * Carries a note and a space, with url left null unless given.
 */
package com.gallarix.user.model

data class SendDoctorInfo(
    val note: String,
    val space: String,
    val url: String? = null
)
