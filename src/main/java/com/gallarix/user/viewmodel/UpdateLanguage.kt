/*
 * Sends language content for an iuid on the IO dispatcher and reports the response's data.
 */
package com.gallarix.user.viewmodel

import com.gallarix.user.repository.AskRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun updateLanguage(iuid: String, content: String, function: (String?) -> Unit) {
    val response = withContext(Dispatchers.IO) {
        AskRepository.updateLanguage(iuid, content)
    }
    // Null data still reaches the callback, but a null response skips it.
    response?.let {
        function(it.data)
    }
}
