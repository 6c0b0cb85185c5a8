/*
 * Deletes the entry for iuid through the repository on the IO dispatcher and forwards the raw
 * response data.
 */
package com.gallarix.user.viewmodel

import com.gallarix.user.model.HttpResponse
import com.gallarix.user.repository.AskRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * @describe:删除常用语
 */
suspend fun deleteLanguage(iuid: String, function: (String?) -> Unit) {
    var response: HttpResponse?
    withContext(Dispatchers.IO) {
        response = AskRepository.deleteLanguage(iuid)
    }
    // On a null response the callback never runs.
    if (response != null) {
        function(response?.data)
    }
}
