/*
 * Sends text content through AskRepository off the main thread and passes the reply, parsed as an
 * ImMessage, to the callback.
 */
package com.gallarix.user.viewmodel

import com.alibaba.fastjson.JSON
import com.gallarix.user.model.ImMessage
import com.gallarix.user.repository.AskRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun sendUserMessage(content: String,function:(ImMessage)->Unit) {
    val response = withContext(Dispatchers.IO) {
        AskRepository.sendUserMessage( content)
    }
    // On a null response the callback is never called.
    if (response != null) {
        val message = JSON.parseObject(response.data, ImMessage::class.java)
        function(message)
    }
}
