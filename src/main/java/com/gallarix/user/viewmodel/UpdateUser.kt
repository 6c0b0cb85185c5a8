/*
 * Runs MineRepository.updateUser off the caller's thread, then passes the reply's msg to function
 * once execution is back on the caller's context.
 */
package com.gallarix.user.viewmodel

import com.gallarix.user.repository.MineRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun updateUser(param: String, path: String, function: (String?) -> Unit) {
    val response = withContext(Dispatchers.IO) {
        MineRepository.updateUser(param, path)
    }
    // When the response is null, function is never called.
    response?.run {
        function(msg)
    }
}
