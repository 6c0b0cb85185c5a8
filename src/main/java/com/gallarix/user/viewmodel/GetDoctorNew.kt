/*
 * Loads doctor data for askId on the IO dispatcher and binds its data field to a DoctorData
 * instance before calling the callback.
 */
package com.gallarix.user.viewmodel

import com.alibaba.fastjson.JSON
import com.gallarix.user.model.DoctorData
import com.gallarix.user.repository.DoctorRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun getDoctorNew(askId: String, callback: (DoctorData) -> Unit) {
    val response = withContext(Dispatchers.IO) { DoctorRepository.getDoctorNew(askId) }
    // The callback runs at most once, and only for a non-null response.
    if (response != null) {
        val doctorData = JSON.parseObject(response.data, DoctorData::class.java)
        callback(doctorData)
    }
}
