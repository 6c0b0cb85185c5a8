/*
 * Searches doctors by department id, name and page on the IO dispatcher, then parses the
 * response's data as a JSON array of IndexDoctors for the callback.
 */
package com.gallarix.user.viewmodel

import com.alibaba.fastjson.JSON
import com.gallarix.user.model.IndexDoctors
import com.gallarix.user.repository.DoctorRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun doctorViewModelSearchDoctor(
    departid: String,
    name: String,
    page: Int,
    function: (MutableList<IndexDoctors>) -> Unit
) {
    val response = withContext(Dispatchers.IO) {
        DoctorRepository.searchDoctor(departid,name,page)
    }

    // With a null response the callback never runs.
    if (response != null){
        val list = JSON.parseArray(response!!.data, IndexDoctors::class.java)
        function.invoke(list)
    }
}
