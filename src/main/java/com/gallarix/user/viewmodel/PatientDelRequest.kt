/*
 * Deletes one patient by id through MineRepository on the IO dispatcher; the callback then runs on
 * the caller's context with the full response.
 */
package com.gallarix.user.viewmodel

import com.gallarix.user.model.HttpResponse
import com.gallarix.user.repository.MineRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun patientDelRequest(patientId: String, function: (HttpResponse) -> Unit) {
    val response = withContext(Dispatchers.IO) {
        MineRepository.patientDel(patientId)
    }
    // A null response skips the callback entirely.
    if (null != response)
        function(response)
}
