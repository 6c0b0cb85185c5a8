/*
 * Fetches a doctor by askId on the IO dispatcher and delivers the decoded JSONObject to the
 * callback.
 */
package com.gallarix.user.viewmodel

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.gallarix.user.repository.DoctorRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun getDoctor(askId: String, callback: (JSONObject) -> Unit) {
    val result = withContext(Dispatchers.IO) { DoctorRepository.getDoctor(askId) }
    if (result != null) {
        // Parsing runs after withContext returns, so on the caller's dispatcher rather than IO.
        val jsonObject = JSON.parseObject(result.data)
        callback(jsonObject)
    }
}
