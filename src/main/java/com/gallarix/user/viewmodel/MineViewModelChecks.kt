/*
 * Runs a repository check on a mobile number and type using the IO dispatcher.
 */
package com.gallarix.user.viewmodel

import com.gallarix.user.repository.MineRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun checks(mobile: String, type: Int, function: (String?) -> Unit) {
    val response = withContext(Dispatchers.IO) {
        MineRepository.checks(mobile, type)
    }
    // Only msg is passed back, and a null response skips it.
    if (response != null) function(response.msg)
}
