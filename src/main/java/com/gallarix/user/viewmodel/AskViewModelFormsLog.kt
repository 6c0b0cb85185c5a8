/*
 * Loads a forms log by id on the IO dispatcher and passes its data, parsed as one JSON object, to
 * the callback.
 */
package com.gallarix.user.viewmodel

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.gallarix.user.repository.AskRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun formsLog(id : String,callback : (data : JSONObject)->Unit){
    val formsLog = withContext(Dispatchers.IO) {
        AskRepository.formsLog(id)
    }
    // A null response means the callback is never called.
    formsLog?.let {
        val jsonObject = JSON.parseObject(it.data)
        callback.invoke(jsonObject)
    }
}
