/*
 * Sends content under id through AskRepository.sendWz and passes the reply, parsed as an
 * ImMessage, to the callback.
 */
package com.gallarix.user.viewmodel

import com.alibaba.fastjson.JSON
import com.gallarix.user.model.ImMessage
import com.gallarix.user.repository.AskRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun sendWZ(id: String, content: String,function:(ImMessage)->Unit) {
    val response = withContext(Dispatchers.IO) {
        AskRepository.sendWz(id, content )
    }
    // If the response is null, function is not called.
    if (response != null) {
        val message = JSON.parseObject(response.data, ImMessage::class.java)
        function(message)
    }
}
