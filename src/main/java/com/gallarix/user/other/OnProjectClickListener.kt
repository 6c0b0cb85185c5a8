/*
 * Callbacks for a left selection by id and a right selection by name and id.
 */
package com.gallarix.user.other

interface OnProjectClickListener {
    fun leftClick(leftId: String)
    fun rightClick(rightName: String, rightId: String)
}
