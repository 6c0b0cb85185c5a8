/*
 * Holds one image entry as a mutable boolean type flag and a URL.
 */
package com.gallarix.user.model

data class InterrogationImage(var type:Boolean = false , var url:String = "")
