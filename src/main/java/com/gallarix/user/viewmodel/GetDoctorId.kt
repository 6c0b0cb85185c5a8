/*
 * Looks up a doctor id for askId through the repository on the IO dispatcher, then passes the
 * response data as an untyped JSONObject to the callback.
 */
package com.gallarix.user.viewmodel

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.gallarix.user.repository.DoctorRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun getDoctorId(askId: String, callback: (JSONObject) -> Unit) {
    val response = withContext(Dispatchers.IO) { DoctorRepository.getDoctorId(askId) }
    // No callback fires when the repository returns null.
    if (response != null) {
        val jsonObject = JSON.parseObject(response.data)
        callback(jsonObject)
    }
}
