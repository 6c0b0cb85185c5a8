/*
 * Calls UserRepository.faceAiIndex on the IO dispatcher, then passes its data, parsed as a
 * JSONObject, to the callback.
 */
package com.gallarix.user.viewmodel

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.gallarix.user.repository.UserRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun faceAiIndex(function: (JSONObject) -> Unit) {
    val context = withContext(Dispatchers.IO) {
        UserRepository.faceAiIndex()
    }
    // Runs back on the caller's context and only for a non-null response.
    context?.let {
        function.invoke(JSON.parseObject(context.data))
    }
}
