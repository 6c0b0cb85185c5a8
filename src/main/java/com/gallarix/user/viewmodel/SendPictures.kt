/*
 * Uploads a picture from the given path to the session on the IO dispatcher and reports the
 * returned ImMessage.
 */
package com.gallarix.user.viewmodel

import com.alibaba.fastjson.JSON
import com.gallarix.user.model.ImMessage
import com.gallarix.user.repository.AskRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun sendPictures(toUserId: String, sessionId: String, path: String, function: (ImMessage) -> Unit) {

    val response = withContext(Dispatchers.IO) {
        AskRepository.sendPictures(toUserId,sessionId,path)
    }
    // With a null response the picture message is never parsed and the callback is not called.
    response?.let {
        val chat = JSON.parseObject(it.data, ImMessage::class.java)
        function(chat)
    }
}
