/*
 * Updates a chat by id on the IO dispatcher and reports the response's toString text.
 */
package com.gallarix.user.viewmodel

import com.gallarix.user.repository.AskRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun updateChat(id: String, function: (String) -> Unit) {
    val response = withContext(Dispatchers.IO) {
        AskRepository.updateChat(id)
    }
    // A null response means the callback never runs.
    response?.let {
        function(it.toString())
    }
}
