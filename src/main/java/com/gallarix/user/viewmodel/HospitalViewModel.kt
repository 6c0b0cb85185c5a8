/*
 * Runs HospitalRepository.getAllHospital on the IO dispatcher inside a coroutine, parses the
 * response's data as a JSON array of SearchHospitalBean, and hands the list to the callback.
 */
package com.gallarix.user.viewmodel

import com.alibaba.fastjson.JSON
import com.jy.common.base.BaseViewModel
import com.gallarix.user.model.SearchHospitalBean
import com.gallarix.user.repository.HospitalRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class HospitalViewModel : BaseViewModel() {
    fun getAllHospital(
        tab: Int,
        page: Int,
        size: Int,
        lat: String,
        lon: String,
        name: String,
        function: (MutableList<SearchHospitalBean>) -> Unit
    ) {
        // getAllHospital returns before the request finishes; after withContext returns, the rest
        // of the block resumes on the coroutine's own context rather than IO.
        launch {
            val response = withContext(Dispatchers.IO) {
                HospitalRepository.getAllHospital(tab,page,size,lat,lon,name)
            }
            if (response != null){
                val list = JSON.parseArray(response!!.data,SearchHospitalBean::class.java)
                function.invoke(list)
            }
        }
    }
}
