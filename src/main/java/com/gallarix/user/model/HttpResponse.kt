/*
 * Immutable response holder: an integer code, nullable message, url and payload strings, plus wait
 * and count numbers.
 */
package com.gallarix.user.model

data class HttpResponse(
    val code: Int,
    val data: String?,
    val msg: String?,
    val url:String?,
    val wait: Int,
    val Accessid: Int,
    val data2: String?,
    val data3: String?,
    val data4: String?,
    val count: Int

)
