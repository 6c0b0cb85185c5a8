/*
 * Runs the repository lookup for an id on the IO dispatcher, then parses its data into Expert
 * objects for the callback.
 */
package com.gallarix.user.viewmodel

import com.alibaba.fastjson.JSON
import com.gallarix.user.model.Expert
import com.gallarix.user.repository.DoctorRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun findDoctorCondition(id: String,function: (List<Expert>)->Unit) {
    val response = withContext(Dispatchers.IO) {
        DoctorRepository.findDoctorCondition(id)
    }
    // On a null response the callback is never called.
    if (response != null) {
        val list = JSON.parseArray(response.data, Expert::class.java)
        function(list)
    }
}
