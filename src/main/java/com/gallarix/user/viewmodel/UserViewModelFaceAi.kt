/*
 * Calls UserRepository.faceAi for a path on the IO dispatcher and hands the data, parsed as a
 * JSONObject, to the callback.
 */
package com.gallarix.user.viewmodel

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.gallarix.user.repository.UserRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun faceAi(path: String, function: (JSONObject) -> Unit) {
    val context = withContext(Dispatchers.IO) {
        UserRepository.faceAi(path)
    }
    // A null response means the callback is never invoked.
    context?.let {
        function.invoke(JSON.parseObject(context.data))
    }
}
