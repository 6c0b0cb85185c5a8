/*
 * Sends a text note to a user in a session off the main thread, then decodes the reply's data into
 * an ImMessage.
 */
package com.gallarix.user.viewmodel

import com.alibaba.fastjson.JSON
import com.gallarix.user.model.ImMessage
import com.gallarix.user.repository.AskRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun sendMessage(toUserId: String, sessionId: String, note: String, function: (ImMessage) -> Unit) {
    val response = withContext(Dispatchers.IO) {
        AskRepository.sendMessage(toUserId,sessionId,note)
    }
    // The callback fires only for a non-null response and runs back on the caller's context after
    // withContext returns.
    response?.let {
        val chat = JSON.parseObject(it.data, ImMessage::class.java)
        function(chat)
    }
}
