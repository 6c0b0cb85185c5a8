/*
 * A mutable doctor record of nullable strings; IUID, id and name default to empty, while the other
 * eight fields must be passed, possibly as null.
 */
package com.gallarix.user.model

data class Doctor(
    var IUID: String? = "",
    var id: String? = "",
    var name: String? = "",
    var the_level: String?,
    var the_note: String?,
    var ad_img: String?,
    var the_img: String?,
    var the_spec: String?,
    var head_img: String?,
    var hospital: String?,
    var levelid: String?
)
