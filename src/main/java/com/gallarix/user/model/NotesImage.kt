/*
 * Holds a mutable integer id and name, defaulting to zero and empty.
 */
package com.gallarix.user.model

class NotesImage (
    var id:Int = 0,
    var name:String = ""
)
