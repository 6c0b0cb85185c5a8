/*
 * Submits payment content on the IO dispatcher and gives the callback the response data parsed as
 * PayResponseInfo.
 */
package com.gallarix.user.viewmodel

import com.alibaba.fastjson.JSON
import com.gallarix.user.model.PayResponseInfo
import com.gallarix.user.repository.AskRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private suspend fun askPayInfo(content: String, function: (it: PayResponseInfo) -> Unit) {
    val lat = withContext(Dispatchers.IO) { AskRepository.payInfo(content) }
    // A null response skips both parsing and the callback.
    if (lat != null) {
        val ass = JSON.parseObject(lat.data, PayResponseInfo::class.java)
        function(ass)
    }
}
