/*
 * Fetches the patient record for iuid on the IO dispatcher and gives the callback its data parsed
 * as an untyped JSONObject.
 */
package com.gallarix.user.viewmodel

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.gallarix.user.repository.MineRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun mineViewModelGetPatient(iuid: String, function: (JSONObject) -> Unit
) {
    withContext(Dispatchers.IO) { MineRepository.getPatient(iuid) }.let { response ->
        if (response == null) {
            // The callback is skipped when there is no response.
            return
        }
        val data =JSON.parseObject(response.data)
        function(data)
    }
}
