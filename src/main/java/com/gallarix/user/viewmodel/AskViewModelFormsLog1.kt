/*
 * Sends an id and a list to the repository on the IO dispatcher, then passes the response data,
 * parsed as a JSON object, to the callback.
 */
package com.gallarix.user.viewmodel

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.gallarix.user.repository.AskRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun formsLog1(id : String, list: ArrayList<*>, callback : (data : JSONObject)->Unit){
    val formsLog = withContext(Dispatchers.IO) {
        AskRepository.formsLog1(id,list)
    }
    // The callback runs only for a non-null response.
    formsLog?.let {
        val jsonObject = JSON.parseObject(it.data)
        callback.invoke(jsonObject)
    }
}
