/*
 * Runs prescription requests through PrescriptionRepository inside coroutines: every method
 * performs the repository call on Dispatchers.IO, then back in the launching scope parses the
 * response's data string with fastjson and passes the result to the caller's callback. No state is
 * kept between calls, so calls are independent.
 */
package com.gallarix.user.viewmodel

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.jy.common.base.BaseViewModel
import com.gallarix.user.model.PrescriptionProjectsInfo
import com.gallarix.user.repository.PrescriptionRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PrescriptionViewModel : BaseViewModel(){

    fun getPrescription(status:Int ,pageNum: Int,function: (JSONArray?) -> Unit,){
        launch{
            val response = withContext(Dispatchers.IO){
                PrescriptionRepository.getPrescription(status,pageNum)
            }
            // A null response is reported as a null callback argument, so callers must handle null
            // as failure.
            if (response!=null){
                function(JSON.parseArray(response!!.data))
            }else{
                function(null)
            }
        }
    }

    fun getPreinfo(iuid:String,function: (JSONObject?) -> Unit){
        launch{
            val response = withContext(Dispatchers.IO){
                PrescriptionRepository.getPreinfo(iuid)
            }
            if (response!=null){
                function(JSON.parseObject(response!!.data))
            }else{
                function(null)
            }
        }
    }

    fun applyDrugRefund(iuid: String,the_memo:String, function: (Int, String) -> Unit){
        launch {
            val response = withContext(Dispatchers.IO){
                PrescriptionRepository.applyDrugRefund(iuid,the_memo)
            }
            // Unlike the list and detail lookups, a null response never invokes the callback.
            if (response!=null){
                // A missing message becomes an empty string so the callback always receives
                // non-null text.
                function(response!!.code,response.msg ?: "")
            }
        }
    }
    /**
     * 获取项目用药的项目
     */
    fun useProjectDrug(drugid: String, function: (PrescriptionProjectsInfo?) -> Unit){
        launch {
            val response = withContext(Dispatchers.IO){
                PrescriptionRepository.useProjectDrug(drugid)
            }
            // A null response skips the callback entirely.
            if (response!=null){
                // Maps the data string directly onto PrescriptionProjectsInfo fields.
                function(JSON.parseObject(response.data, PrescriptionProjectsInfo::class.java))
            }
        }
    }
}
