/*
 * Runs the address send on the IO dispatcher, then turns the response's data JSON into an
 * ImMessage for the callback.
 */
package com.gallarix.user.viewmodel

import com.alibaba.fastjson.JSON
import com.gallarix.user.model.ImMessage
import com.gallarix.user.repository.AskRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun sendAddress(content: String, function: (ImMessage) -> Unit) {
    val response = withContext(Dispatchers.IO) {
        AskRepository.sendAddress(content)
    }
    // A null response skips both parsing and the callback, so the caller hears nothing back.
    response?.let {
        val chat = JSON.parseObject(it.data, ImMessage::class.java)
        function(chat)
    }
}
