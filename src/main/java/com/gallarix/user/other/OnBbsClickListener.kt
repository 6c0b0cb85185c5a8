/*
 * Callbacks for submitting input text and for adding an image.
 */
package com.gallarix.user.other

interface OnBbsClickListener {
    fun submitClick(inpurStr: String)
    fun addImageClick()
}
