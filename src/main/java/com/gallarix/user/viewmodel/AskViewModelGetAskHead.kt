/*
 * Requests header data for a given type on the IO dispatcher and passes the response data, parsed
 * as a JSON array, to the callback.
 */
package com.gallarix.user.viewmodel

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.gallarix.user.repository.AskRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun getAskHead(type : Int,callback : (data : JSONArray)->Unit) {
    val response = withContext(Dispatchers.IO) {
        AskRepository.getAskHead(type)
    }
    // Parsing happens after leaving the IO context.
    response?.let {
        val jsonObject = JSON.parseArray(it.data)
        callback.invoke(jsonObject)
    }
}
