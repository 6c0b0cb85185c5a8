/*
 * Queries the repository by id, name and time on the IO dispatcher and hands the callback the
 * result as a JSONArray.
 */
package com.gallarix.user.viewmodel

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.gallarix.user.repository.DoctorRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun findDoctorTime(id:String ,name:String,time:String,function: (JSONArray) -> Unit) {
    val response = withContext(Dispatchers.IO) {
        DoctorRepository.findDoctorTime(id,name,time)
    }
    if (response != null) {
        // No element class is given, so items stay raw JSON.
        val list = JSON.parseArray(response.data)
        function(list)
    }
}
