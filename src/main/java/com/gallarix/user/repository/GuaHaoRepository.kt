/*
 * Wraps the registration endpoints (hospitals, departments, doctors, calendar, time slots,
 * patients, order) as suspend functions that must run inside a coroutine. Each function optionally
 * builds a parameter map with ParamsBuilder, calls httpRequest with a fixed path, and turns the
 * RequestResult into a plain value. Success yields result.data and Failure yields null, so callers
 * see a single null whatever went wrong. The object keeps no state of its own, and callers may use
 * the functions in any order.
 */
package com.gallarix.user.repository

import android.annotation.SuppressLint
import com.gallarix.user.http.RequestResult
import com.gallarix.user.http.httpRequest
import com.gallarix.user.http.retrofit.ParamsBuilder
import com.gallarix.user.model.HttpResponse

/**
 * 挂号相关的网络请求，失败时返回 null
 */
@SuppressLint("StaticFieldLeak")
object GuaHaoRepository {

    /**
     * Takes no arguments and sends no parameters, only the fixed hospital path.
     */
    suspend fun getHospital(): HttpResponse? {
        // The when is the return expression: the matching branch's value is returned unchanged,
        // with no check on its contents.
        return when (val result =
            httpRequest( methodUrl = "/api/v1.0/publics/settledin/get_hospital_guahao", requestMode = 1)) {
            is RequestResult.Success -> result.data
            is RequestResult.Failure -> null
        }
    }

    suspend fun findDoctorsGuaHao(
        name: String?,
        departid: String?,
        hospitailid: String?,
        date: String?,
        page: Int
    ): HttpResponse? {//预挂号医生
        // The page size is fixed at "10" and sent as a String, while page goes in as an Int. For
        // example, page = 3 always sends size 10.
        val params = ParamsBuilder.clearParams().addParams("name", name).addParams("departid", departid)
            .addParams("hospitailid", hospitailid).addParams("date", date).addParams("page", page).addParams("size", "10").build()
        return when (val result =
            httpRequest( methodUrl = "/api/v1.0/ask/doctor/find_doctors_guahao", params = params, requestMode = 1)) {
            is RequestResult.Success -> result.data
            is RequestResult.Failure -> null
        }
    }

    suspend fun getGuaHaoCalendar(): HttpResponse? {//挂号日历
        return when (val result =
            httpRequest(methodUrl = "/api/v1.0/ask/guahao/get_guahao_calendar", requestMode = 1)) {
            is RequestResult.Success -> result.data
            is RequestResult.Failure -> null
        }
    }

    suspend fun getDeparts(hospitalid: String?): HttpResponse? {//获取科室
        // Sends hospitalid as its only key, so the departments returned depend on that one value.
        val params = ParamsBuilder.clearParams().addParams("hospitalid", hospitalid).build()
        return when (val result =
            httpRequest(methodUrl = "/api/v1.0/ask/depart/get_departs", params = params, requestMode = 1)) {
            is RequestResult.Success -> result.data
            is RequestResult.Failure -> null
        }
    }

    suspend fun getSearchHot(): HttpResponse? {//热门搜索
        return when (val result =
            httpRequest( methodUrl = "/api/v1.0/ask/askinfo/get_search_hot", requestMode = 1)) {
            is RequestResult.Success -> result.data
            is RequestResult.Failure -> null
        }
    }

    suspend fun getGuahaoDoctor(hospitalid: String?, doctorid: String?, date: String?) :HttpResponse? {//获取挂号医生
        // Builds three keys in the same order as the parameters: hospitalid, doctorid, date.
        val params = ParamsBuilder.clearParams().addParams("hospitalid", hospitalid).addParams("doctorid", doctorid).addParams("date", date).build()
        return when (val result =
            httpRequest(methodUrl = "/api/v1.0/ask/guahao/get_guahao_doctor", params = params, requestMode = 1)) {
            is RequestResult.Success -> result.data
            is RequestResult.Failure -> null
        }
    }

    suspend fun getGuahaoDoctorTime(doctorid: String?, day: String?) :HttpResponse? {//获取号
        // Uses the key "day", whereas getGuahaoDoctor sends "date", so the two endpoints cannot
        // share one parameter map.
        val params = ParamsBuilder.clearParams().addParams("doctorid", doctorid).addParams("day", day).build()
        return when (val result =
            httpRequest(methodUrl = "/api/v1.0/ask/guahao/get_guahao_doctor_time", params = params, requestMode = 1)) {
            is RequestResult.Success -> result.data
            is RequestResult.Failure -> null
        }
    }

    suspend fun findPatiend(time_id: String?) :HttpResponse? {//我的病人
        // Sends time_id as its only key.
        val params = ParamsBuilder.clearParams().addParams("time_id", time_id).build()
        return when (val result =
            httpRequest(methodUrl = "/api/v1.0/ask/guahao/find_patiend", params = params, requestMode = 1)) {
            is RequestResult.Success -> result.data
            is RequestResult.Failure -> null
        }
    }

    /**
     * The map keys are the literal strings "time_id" and "patienid", so renaming the Kotlin
     * parameters does not change what is sent.
     */
    suspend fun addGuahao(time_id: String?, patienid: String?) :HttpResponse? {//下单
        val params = ParamsBuilder.clearParams().addParams("time_id", time_id).addParams("patienid", patienid).build()
        // Unlike every other request here, this call passes no requestMode, so httpRequest's default
        // mode (2, POST) applies.
        return when (val result =
            httpRequest(methodUrl = "/api/v1.0/ask/guahao/add_guahao", params = params)) {
            is RequestResult.Success -> result.data
            is RequestResult.Failure -> null
        }
    }



}
