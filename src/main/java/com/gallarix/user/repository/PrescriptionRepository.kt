/*
 * Wraps four prescription endpoints as suspend functions that must be called from a coroutine.
 * Each function starts a parameter set with ParamsBuilder.clearParams(), adds its fields, passes
 * them with an endpoint path to httpRequest, and unwraps the RequestResult. A Success yields its
 * data and a Failure yields null, so every caller has to handle a null result. The object holds no
 * state of its own.
 */
package com.gallarix.user.repository

import com.gallarix.user.http.RequestResult
import com.gallarix.user.http.httpRequest
import com.gallarix.user.http.retrofit.ParamsBuilder
import com.gallarix.user.model.HttpResponse

object PrescriptionRepository {
    /**
     *获取处方列表接口
     */
    suspend fun getPrescription(status: Int,pageNum: Int): HttpResponse? {
        // Only status and pageNum vary between calls. H5ORDOC is always sent as 0 and size is
        // always 20, so pageNum 2 asks for the second block of 20 entries.
        val params = ParamsBuilder.clearParams()
            .addParams("H5ORDOC", 0)
            .addParams("status", status)
            .addParams("page", pageNum)
            .addParams("size", 20)
            .build()
        // The when covers both RequestResult cases, and a Failure's details are dropped in favour
        // of null.
        return when(val result = httpRequest(methodUrl = "/Prescription/getPrescription", params = params)){
            is RequestResult.Success -> result.data
            is RequestResult.Failure -> null
        }
    }
    /**
     *获取约方信息
     */
    suspend fun getPreinfo(iuid:String?): HttpResponse? {
        // iuid may be null and is handed to addParams unchanged, so ParamsBuilder decides how a
        // null value is sent.
        val params = ParamsBuilder.clearParams().addParams("iuid", iuid).build()
        return when(val result = httpRequest(methodUrl = "/Prescription/getPreInfoApp_new", params = params)){
            is RequestResult.Success -> result.data
            is RequestResult.Failure -> null
        }
    }
    /**
     *申请药品退款
     */
    suspend fun applyDrugRefund(iuid : String,the_memo : String): HttpResponse? {
        // Both values are non-null strings, and an empty the_memo is still sent as given.
        val params = ParamsBuilder.clearParams()
            .addParams("iuid",iuid)
            .addParams("the_memo",the_memo).build()

        return when(val result = httpRequest(methodUrl = "/Prescription/applyDrugRefund",params = params)){
            is RequestResult.Success -> result.data
            is RequestResult.Failure -> null
        }
    }

    /**
     *使用药品
     */
    suspend fun useProjectDrug(drugid : String): HttpResponse? {
        // drugid is the only parameter.
        val params = ParamsBuilder.clearParams().addParams("drugid",drugid).build()

        // Only this request is a GET (requestMode 1), and its path is under /api rather than
        // /Prescription.
        return when(val result = httpRequest(methodUrl = "/api/q2/drug/use_project_drug",params = params, requestMode = 1)){
            is RequestResult.Success -> result.data
            is RequestResult.Failure -> null
        }
    }
}
