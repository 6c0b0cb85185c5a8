package com.gallarix.user.model

/**
 * A chat message in the form the WebSocket carries it: event "chat", cl the kind
 * (txt, image, product, drug, diag, voice) and, for cards, extend.
 */
class SocketMessage {
    var userid: String? = null
    var touserid: String? = null
    var note: String? = null
    var userImg: String? = null
    var groupid: String? = null
    var event: String? = null
    var time: String? = null
    var cl: String? = null
    var extend: ExtendBean = ExtendBean()

    class ExtendBean {
        var id: String? = null
        var title: String? = null
        var content: String? = null
        var img: String? = null
        var link: String? = null
    }
}
