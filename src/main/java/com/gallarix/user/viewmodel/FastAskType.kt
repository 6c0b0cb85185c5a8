/*
 * Loads the DoctorAsk entries for a doctor on the IO dispatcher, parses the response data as a
 * JSON array and hands the list to the callback.
 */
package com.gallarix.user.viewmodel

import com.alibaba.fastjson.JSON
import com.gallarix.user.model.DoctorAsk
import com.gallarix.user.model.HttpResponse
import com.gallarix.user.repository.AskRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * @describe:快速咨询类型
 */
suspend fun fastAskType(doctorid: String, function: (MutableList<DoctorAsk>) -> Unit) {
    var response: HttpResponse?
    withContext(Dispatchers.IO) {
        response = AskRepository.fastAskType(doctorid)
    }
    // Skipped when the response is null.
    if (response != null) {
        val result: MutableList<DoctorAsk> =
            JSON.parseArray(response?.data, DoctorAsk::class.java)
        function(result)
    }
}
