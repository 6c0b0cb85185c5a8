/*
 * Runs DoctorRepository.mainDoctorAndFav on the IO dispatcher, decodes the result's data as a JSON
 * array of Doctor objects and passes the list to the callback.
 */
package com.gallarix.user.viewmodel

import com.alibaba.fastjson.JSON
import com.gallarix.user.model.Doctor
import com.gallarix.user.repository.DoctorRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun mainDoctorAndFav(callback: (List<Doctor>) -> Unit) {
    val result = withContext(Dispatchers.IO) { DoctorRepository.mainDoctorAndFav() }
    if (result != null) {
        // Unlike the other lookups, the payload here must be a JSON array, not an object.
        val doctorList = JSON.parseArray(result.data, Doctor::class.java)
        callback(doctorList)
    }
}
