/*
 * Holds three text strings as a plain immutable value with no JSON mapping.
 */
package com.gallarix.user.model

  data class Benefits(val text1:String, val text2:String, val text3:String)
