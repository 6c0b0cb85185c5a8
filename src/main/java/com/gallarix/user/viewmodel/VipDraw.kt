/*
 * Sends the draw request for key on the IO dispatcher and calls the callback, without reading the
 * body, only if a response returns.
 */
package com.gallarix.user.viewmodel

import com.gallarix.user.model.HttpResponse
import com.gallarix.user.repository.IndexRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun vipDraw(key: String, function: () -> Unit) {
    val response: HttpResponse? = withContext(Dispatchers.IO) {
        IndexRepository.vipDraw(key)
    }
    response?.let {
        function()
    }

}
