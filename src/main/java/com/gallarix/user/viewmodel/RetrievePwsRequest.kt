/*
 * Submits mobile, new password and verification code to MineRepository off the main thread and
 * reports only the server message back.
 */
package com.gallarix.user.viewmodel

import com.gallarix.user.repository.MineRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun retrievePwsRequest(mobile: String, pwd: String, code: String, function: (String?) -> Unit) {
    val httpResponse = withContext(Dispatchers.IO) {
        MineRepository.retrievePws(mobile, pwd, code)
    }
    // The message is passed as is and may be null even when a response arrived.
    if (null != httpResponse)
        function(httpResponse.msg)
}
