/*
 * Requests one page of doctors, filtered by departid and name, on the IO dispatcher, then parses
 * the data field into IndexDoctors and passes that list to the callback.
 */
package com.gallarix.user.viewmodel

import com.alibaba.fastjson.JSON
import com.gallarix.user.model.IndexDoctors
import com.gallarix.user.repository.DoctorRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// The repository's default applies to the remaining paging parameter.
suspend fun loadFindDoctorBydepartidPage(
    departid: String, name: String, page: Int, function: (List<IndexDoctors>) -> Unit
) {
    val response = withContext(Dispatchers.IO) {
        DoctorRepository.findDoctorBydepartidPage(departid, name, page)
    }
    // With a null response the callback is skipped, so the caller gets no list for that page.
    response?.let {
        val data = JSON.parseArray(it.data, IndexDoctors::class.java)
        function.invoke(data)
    }
}
