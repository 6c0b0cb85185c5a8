/*
 * Fetches one hospital's details by IUID on the IO dispatcher and maps the data to a single
 * HospitalDetailsBean for the callback.
 */
package com.gallarix.user.viewmodel

import com.alibaba.fastjson.JSON
import com.gallarix.user.model.HospitalDetailsBean
import com.gallarix.user.repository.IndexRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun getHospitalByIUID(IUID:String, function:(HospitalDetailsBean)->Unit) {

    val it = withContext(Dispatchers.IO) {
        IndexRepository.getHospitalByIUID(IUID)
    }

    // The callback runs only for a non-null result, after withContext has returned to the caller's
    // context.
    if (it == null) return
    val hospitalDetailsBean = JSON.parseObject(it.data, HospitalDetailsBean::class.java)
    function(hospitalDetailsBean)
}
