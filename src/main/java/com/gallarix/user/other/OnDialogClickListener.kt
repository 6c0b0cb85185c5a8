/*
 * Single callback delivering an input string from a confirm click.
 */
package com.gallarix.user.other

interface OnDialogClickListener {
    fun sureClick(inputStr: String)
}
