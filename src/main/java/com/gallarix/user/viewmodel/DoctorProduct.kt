/*
 * Fetches a doctor's products by id on the IO dispatcher, then parses the response's data and
 * data2 fields as two separate JSON arrays and passes them to the callback.
 */
package com.gallarix.user.viewmodel

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.gallarix.user.repository.DoctorRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/*
    医生咨询产品
 */
suspend fun loadDoctorProduct(id:String, function: (com.alibaba.fastjson.JSONArray,com.alibaba.fastjson.JSONArray) -> Unit)
{
    val response = withContext(Dispatchers.IO) {
        DoctorRepository.doctorProduct(id)
    }
    // A null response skips the callback entirely.
    response?.let{
        val data = JSON.parseArray(it.data)
        val data2 = JSON.parseArray(it.data2)
        function.invoke(data,data2)
    }
}
