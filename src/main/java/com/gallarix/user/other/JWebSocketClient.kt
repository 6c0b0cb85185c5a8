/*
 * Extends the Java-WebSocket client with the RFC 6455 draft and gives every callback an empty
 * body, so subclasses override only the events they need.
 */
package com.gallarix.user.other

import org.java_websocket.client.WebSocketClient
import org.java_websocket.drafts.Draft_6455
import org.java_websocket.handshake.ServerHandshake

import java.net.URI

/**
 * WebSocket 客户端，使用者重写 onOpen / onMessage 等回调
 */
open class JWebSocketClient(serverUri: URI) : WebSocketClient(serverUri, Draft_6455()) {

    override fun onOpen(handshakedata: ServerHandshake?) {
    }

    override fun onMessage(message: String) {
    }

    override fun onClose(code: Int, reason: String?, remote: Boolean) {
    }

    override fun onError(ex: Exception?) {
    }
}
