/*
 * Plain data holder of four non-null strings, with no JSON annotations.
 */
package com.gallarix.user.model

data class SendGoods(
    val content: String,
    val id: String,
    val img: String,
    val title: String
)
