/*
 * Posts ask content on the IO dispatcher and passes the raw response, unparsed, to the callback.
 */
package com.gallarix.user.viewmodel

import com.gallarix.user.model.HttpResponse
import com.gallarix.user.repository.AskRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private suspend fun askPostAsk(content: String, function: (it: HttpResponse?) -> Unit) {
    val lat = withContext(Dispatchers.IO) { AskRepository.postAsk(content) }
    // The callback's type accepts null, but it is only invoked with a non-null response.
    if (lat != null) {
        function(lat)
    }
}
