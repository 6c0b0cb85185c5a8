/*
 * Looks up experts for an id on the IO dispatcher and passes the data field, parsed as a list of
 * Expert, to the callback.
 */
package com.gallarix.user.viewmodel

import com.alibaba.fastjson.JSON
import com.gallarix.user.model.Expert
import com.gallarix.user.repository.DoctorRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/*
    医生咨询 问诊导诊
 */
suspend fun loadFindDoctor(id: String, function: (List<Expert>) -> Unit) {
    val response = withContext(Dispatchers.IO) {
        DoctorRepository.findDoctor(id)
    }
    // The callback runs on the caller's dispatcher once withContext returns, and a null response
    // means it never runs.
    response?.let {
        val data = JSON.parseArray(it.data, Expert::class.java)
        function.invoke(data)
    }
}
