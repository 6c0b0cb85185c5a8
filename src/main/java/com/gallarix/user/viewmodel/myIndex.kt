/*
 * Fetches the profile index on the IO dispatcher and hands the raw JSONObject to the callback,
 * leaving field lookup to the caller.
 */
package com.gallarix.user.viewmodel

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.gallarix.user.repository.UserRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun myIndex(function: (JSONObject) -> Unit) {
    withContext(Dispatchers.IO) {
        UserRepository.myIndex()
    }?.run {
        function(JSON.parseObject(data))
    }
}
