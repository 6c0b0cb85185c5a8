/*
 * Fetches a patient's check result on the IO dispatcher, then passes its data, parsed as a JSON
 * object, to the callback.
 */
package com.gallarix.user.viewmodel

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.gallarix.user.model.HttpResponse
import com.gallarix.user.repository.AskRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * @describe:判断患者是否编辑
 */
suspend fun checkPatient(patientid: String, function: (JSONObject) -> Unit) {
    var response: HttpResponse?
    withContext(Dispatchers.IO) {
        response = AskRepository.checkPatient(patientid)
    }
    // A null response skips the callback entirely.
    if (response != null) {
        function(JSON.parseObject(response?.data))
    }
}
