/*
 * Mutable pair of a drawable resource id and its title text.
 */
package com.gallarix.user.model

data class IconTopText(var drawableId: Int, var title: String)
