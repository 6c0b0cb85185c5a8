/*
 * Fetches one doctor's schedule for an id, amOrPm value and date on the IO dispatcher, then passes
 * the data field, parsed as one JSON object, to the callback.
 */
package com.gallarix.user.viewmodel

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.gallarix.user.repository.DoctorRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

//医生职位排班表

suspend fun loadDoctorTimeInfo(
    id: String, amOrPm: String, date: String, function: (JSONObject) -> Unit
) {
    val response = withContext(Dispatchers.IO) {
        DoctorRepository.doctorTimeInfo(id, amOrPm, date)
    }
    // No callback runs when the response is null.
    response?.let {
        val data = JSON.parseObject(it.data)
        function.invoke(data)
    }
}
