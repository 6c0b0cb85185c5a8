/*
 * Pairs a fixed title with a selection flag that can change later.
 */
package com.gallarix.user.model

data class History (
    val title:String,
    var isSelector:Boolean
)
