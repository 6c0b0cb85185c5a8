/*
 * Fetches logistics for id on the IO dispatcher and delivers the data parsed as a JSONObject.
 */
package com.gallarix.user.viewmodel

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.gallarix.user.repository.UserRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 物流详情
 */
suspend fun getLogistics(id: String,onResult: (JSONObject) -> Unit) {
    val response = withContext(Dispatchers.IO) {
        UserRepository.getLogistics(id)
    }
    if (response != null) {
        // Parsing runs on the caller's context after the IO block returns, not on IO.
        val data = JSON.parseObject(response.data)
        onResult(data)
    }
}
