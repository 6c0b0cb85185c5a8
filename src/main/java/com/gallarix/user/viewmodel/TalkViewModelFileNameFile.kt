/*
 * Calls fileNameFile with path on the IO dispatcher and passes the response data to the callback.
 */
package com.gallarix.user.viewmodel

import com.gallarix.user.repository.TalkRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun talkViewModelFileNameFile(path:String, function: (Any?) -> Unit)
{
    val http = withContext(Dispatchers.IO) {
        TalkRepository.fileNameFile(path)
    }
    // A null response skips the callback.
    http?.apply {
        function(data)
    }
}
