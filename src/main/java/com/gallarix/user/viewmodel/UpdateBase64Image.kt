/*
 * Passes image content to the repository on the IO dispatcher, then hands the response's data to
 * the callback.
 */
package com.gallarix.user.viewmodel

import com.gallarix.user.repository.AskRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun updateBase64Image(content: String, function: (String) -> Unit) {
    val response = withContext(Dispatchers.IO) {
        AskRepository.updateBase64Image(content)
    }
    // The callback is skipped if the response or its data is null.
    response?.data?.let {
        function(it)
    }
}
