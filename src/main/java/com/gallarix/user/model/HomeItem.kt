package com.gallarix.user.model

/**
 * One card of the two-column home list. width and height start at 0 and are filled in by the
 * list once the image has been measured.
 */
class HomeItem {
    var id: String? = null
    var type: String? = null
    var title: String? = null
    var note: String? = null
    var img: String? = null
    var head_img: String? = null
    var width: Int = 0
    var height: Int = 0
}
