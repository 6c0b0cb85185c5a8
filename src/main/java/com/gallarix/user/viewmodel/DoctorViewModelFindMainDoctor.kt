/*
 * Fetches doctors with no filter on the IO dispatcher, parses the data into Doctor objects and
 * calls the callback only when the response is non-null.
 */
package com.gallarix.user.viewmodel

import com.alibaba.fastjson.JSON
import com.gallarix.user.model.Doctor
import com.gallarix.user.repository.DoctorRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun findMainDoctor(function:(List<Doctor>)->Unit) {
    val response = withContext(Dispatchers.IO) {
        DoctorRepository.findMainDoctor()
    }
    if (response != null) {
        val list = JSON.parseArray(response.data, Doctor::class.java)
        function(list)
    }
}
