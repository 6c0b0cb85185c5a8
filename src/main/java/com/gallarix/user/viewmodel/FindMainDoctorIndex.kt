/*
 * Loads the main doctor index off the caller's thread, decodes its data field as DoctorIndexInfo
 * and passes that object to the callback.
 */
package com.gallarix.user.viewmodel

import com.alibaba.fastjson.JSON
import com.gallarix.user.model.DoctorIndexInfo
import com.gallarix.user.repository.DoctorRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun findMainDoctorIndex(callback: (DoctorIndexInfo) -> Unit) {
    val result = withContext(Dispatchers.IO) { DoctorRepository.findMainDoctorIndex() }
    // A null result skips the callback entirely.
    if (result != null) {
        val doctorConsultationInfo = JSON.parseObject(result.data, DoctorIndexInfo::class.java)
        callback(doctorConsultationInfo)
    }
}
