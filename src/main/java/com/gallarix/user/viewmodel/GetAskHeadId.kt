/*
 * Loads the ask-head id result for iuid on the IO dispatcher and passes its data, parsed as JSON,
 * to the callback.
 */
package com.gallarix.user.viewmodel

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.gallarix.user.repository.AskRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun getAskHeadId(iuid: String, function: (JSONObject) -> Unit) {
    withContext(Dispatchers.IO) { AskRepository.getAskHeadId(iuid) }?.let {
        // Parsing and the callback run on the caller's context once withContext returns.
        function.invoke(JSON.parseObject(it.data))
    }
}
