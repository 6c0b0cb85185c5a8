/*
 * Requests the faceAiResult for one iuid on the IO dispatcher and parses the returned data into a
 * JSONObject for the callback.
 */
package com.gallarix.user.viewmodel

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.gallarix.user.repository.UserRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun faceAiResult(iuid: String,function: (JSONObject) -> Unit) {
    val context = withContext(Dispatchers.IO) {
        UserRepository.faceAiResult(iuid)
    }
    // A null response skips the callback.
    context?.let {
        function.invoke(JSON.parseObject(context.data))
    }
}
