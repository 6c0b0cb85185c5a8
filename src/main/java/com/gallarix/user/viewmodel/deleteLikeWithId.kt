/*
 * Deletes a like on the IO dispatcher and passes the response code to the callback.
 */
package com.gallarix.user.viewmodel

import com.gallarix.user.repository.VideoRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun deleteLikeWithId(id: String, function: (code: Int) -> Unit) {
    withContext(Dispatchers.IO) {
        VideoRepository.deleteLikeById(id)
    }?.apply {
       function(this.code)
    }
}
