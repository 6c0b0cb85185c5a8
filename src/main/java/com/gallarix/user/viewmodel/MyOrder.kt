/*
 * Requests entries for the given type on the IO dispatcher and passes the untyped parsed JSONArray
 * to the callback.
 */
package com.gallarix.user.viewmodel

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.gallarix.user.repository.TalkRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun myOrder(type: Int, function: (JSONArray) -> Unit) {
    val resp = withContext(Dispatchers.IO) { TalkRepository.myOrder(type) }
    // If the response is null, no callback runs.
    resp?.let {
        val parseArray:JSONArray = JSON.parseArray(it.data)
        function(parseArray)
    }
}
