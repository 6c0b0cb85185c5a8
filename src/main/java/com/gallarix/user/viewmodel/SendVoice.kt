/*
 * Sends the voice at path through AskRepository and gives the reply, parsed as an ImMessage, to
 * the callback.
 */
package com.gallarix.user.viewmodel

import com.alibaba.fastjson.JSON
import com.gallarix.user.model.ImMessage
import com.gallarix.user.repository.AskRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun sendVoice(toUserId: String, sessionId: String, path: String,function:(ImMessage)->Unit) {
    // The repository call runs on Dispatchers.IO, and the callback runs afterwards on the caller's
    // context.
    val response = withContext(Dispatchers.IO) {
        AskRepository.sendVoice(toUserId, sessionId, path )
    }
    if (response != null) {
        val message = JSON.parseObject(response.data, ImMessage::class.java)
        function(message)
    }
}
