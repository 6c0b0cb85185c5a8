/*
 * Fetches the time record for an ask id on the IO dispatcher and passes the response data, parsed
 * as a VoiceCallModel, to the callback.
 */
package com.gallarix.user.viewmodel

import com.alibaba.fastjson.JSON
import com.gallarix.user.model.VoiceCallModel
import com.gallarix.user.repository.AskRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private suspend fun askGetTime(
    askId: String,
    function: (it: VoiceCallModel) -> Unit
) {
    val response = withContext(Dispatchers.IO) { AskRepository.getTime(askId) }
    // A null response skips the callback entirely; otherwise the callback runs back on the
    // caller's dispatcher.
    if (response != null) {
        function(JSON.parseObject(response.data, VoiceCallModel::class.java))
    }
}
