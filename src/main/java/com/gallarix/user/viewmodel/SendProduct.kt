/*
 * Sends a product id into a session on the IO dispatcher and delivers the parsed ImMessage reply
 * to the callback.
 */
package com.gallarix.user.viewmodel

import com.alibaba.fastjson.JSON
import com.gallarix.user.model.ImMessage
import com.gallarix.user.repository.AskRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun sendProduct(toUserId: String, sessionId: String, productId: String, function: (ImMessage) -> Unit) {
    val response = withContext(Dispatchers.IO) {
        AskRepository.sendProduct(toUserId,sessionId,productId)
    }
    response?.let {
        // fastjson maps the data string onto ImMessage fields; a null response never reaches this
        // parse.
        val chat = JSON.parseObject(it.data, ImMessage::class.java)
        function(chat)
    }
}
