/*
 * Carries a video complaint, and unlike the other models its properties are non-null and have no
 * @JSONField names.
 */
package com.gallarix.user.model

data class ComplainVideoInfo(
    val imgs: List<String>,
    val note: String,
    val the_class: String,
    val videoid: String
)
