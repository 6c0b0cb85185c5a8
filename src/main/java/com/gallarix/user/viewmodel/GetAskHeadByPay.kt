/*
 * Loads ask-head pay data for iuid on the IO dispatcher, then parses the returned data as JSON for
 * the callback.
 */
package com.gallarix.user.viewmodel

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.gallarix.user.repository.AskRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun getAskHeadByPay(iuid: String, function: (JSONObject) -> Unit) {
    // A null repository result skips the callback entirely.
    withContext(Dispatchers.IO) { AskRepository.getAskHeadByPay(iuid) }?.let {
        function.invoke(JSON.parseObject(it.data))
    }
}
