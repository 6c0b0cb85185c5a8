/*
 * Plain holder of an integer id and two texts, defaulting to zero and empty.
 */
package com.gallarix.user.model

data class TestEye(
    var id:Int=0,
    var text1:String="",
    var text2:String=""

)
