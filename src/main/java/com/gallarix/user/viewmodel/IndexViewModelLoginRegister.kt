/*
 * Calls the repository's login/register request on the IO dispatcher, parses the response's data
 * string as a JSON object, and hands it to the callback.
 */
package com.gallarix.user.viewmodel

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.gallarix.user.repository.IndexRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun loginRegister(username: String, code: String, unionId: String, type: String,function: (JSONObject) -> Unit){
    val response = withContext(Dispatchers.IO) { IndexRepository.loginRegister(username,code,
        unionId,type) }
    // A null response means the callback is never invoked.
    response?.run {
        function(JSON.parseObject(data))
    }
}
