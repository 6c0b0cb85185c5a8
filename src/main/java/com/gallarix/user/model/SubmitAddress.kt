package com.gallarix.user.model

/**
 * Body of /api/q1/chat/user_send for a location message (the_class 70): the picked place.
 */
class SubmitAddress {
    var session_id: String? = null
    var the_class: Int = 0
    var map: MapDTO? = null

    class MapDTO {
        var title: String? = null
        var addr: String? = null
        var lat: String? = null
        var lng: String? = null
    }
}
