/*
 * Fetches user info through the repository on the IO dispatcher and parses its data with fastjson.
 */
package com.gallarix.user.viewmodel

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.gallarix.user.repository.MineRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun findUserinfo(function: (JSONObject) -> Unit) {
    val response = withContext(Dispatchers.IO) {
        MineRepository.findUserinfo()
    }
    response?.let {
        // Parsing runs after withContext resumes, on the caller's context rather than IO.
        val jsonObject = JSON.parseObject(it.data)
        function(jsonObject)
    }
}
