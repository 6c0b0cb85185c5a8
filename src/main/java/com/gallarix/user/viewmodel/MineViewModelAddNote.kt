/*
 * Posts note content and a mobile number through the repository on the IO dispatcher.
 */
package com.gallarix.user.viewmodel

import com.gallarix.user.repository.MineRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun addNote(content: String, mobile: String, function: (String?) -> Unit) {
    val response = withContext(Dispatchers.IO) {
        MineRepository.addNote(content, mobile)
    }
    // A null response skips the callback entirely.
    if (response != null) function(response.msg)
}
