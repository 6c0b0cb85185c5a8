/*
 * Sends the department, region, sort, chufang, level and JIAGEQ filters to the repository on the
 * IO dispatcher and hands the parsed Expert list to the callback.
 */
package com.gallarix.user.viewmodel

import com.alibaba.fastjson.JSON
import com.gallarix.user.model.Expert
import com.gallarix.user.repository.DoctorRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun findDoctorDepartId(departid:String ,region:String,sort:Int,chufang:Int,level:String,JIAGEQ:String,function: (List<Expert>)->Unit) {
    val response = withContext(Dispatchers.IO) {
        DoctorRepository.findDoctorDepartId(departid,region,sort,chufang,level,JIAGEQ)
    }
    // A null response means no callback.
    if (response != null) {
        val list = JSON.parseArray(response.data, Expert::class.java)
        function(list)
    }
}
