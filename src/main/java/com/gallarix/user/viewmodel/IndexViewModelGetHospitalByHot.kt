/*
 * Fetches the hot hospital list on the IO dispatcher and parses its data into a list of
 * HospitalBean objects for the callback.
 */
package com.gallarix.user.viewmodel

import com.alibaba.fastjson.JSON
import com.gallarix.user.model.HospitalBean
import com.gallarix.user.repository.IndexRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun getHospitalByHot(function: (List<HospitalBean>) -> Unit) {
    val it = withContext(Dispatchers.IO) {
        IndexRepository.getHospitalByHot()
    }
    // A null result returns here without calling the callback.
    if (it == null) return
    val jsonArray = JSON.parseArray(it.data, HospitalBean::class.java)
    function(jsonArray)
}
