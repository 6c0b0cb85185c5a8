/*
 * Calls UserRepository.favByUser for an iuid off the main thread and reports the code and message
 * as they are, with no data parsing.
 */
package com.gallarix.user.viewmodel

import com.gallarix.user.repository.UserRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun favByUser(iuid:String, function: (code: Int, msg: String) -> Unit) {
    val res = withContext(Dispatchers.IO) {
        UserRepository.favByUser(iuid)
    }
    // A null response leaves the callback uncalled.
    res?.let {
        function.invoke(res.code, res.msg)
    }
}
