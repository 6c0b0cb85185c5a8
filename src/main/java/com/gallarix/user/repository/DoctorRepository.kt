/*
 * Wraps the app's doctor-related server endpoints as suspend calls, one per endpoint, and the
 * object itself holds no fields. Each method builds its parameters with a ParamsBuilder chain that
 * starts at clearParams(), then passes the URL and parameters to httpRequest. It turns the
 * RequestResult into a nullable HttpResponse: Success yields its data and Failure yields null, so
 * callers cannot tell why a call failed. Methods whose path begins with api pass requestMode = 1,
 * and some also pass false as the first argument. The rest rely on httpRequest's defaults.
 */
package com.gallarix.user.repository

import com.gallarix.user.http.RequestResult
import com.gallarix.user.http.httpRequest
import com.gallarix.user.http.retrofit.ParamsBuilder
import com.gallarix.user.model.HttpResponse

object DoctorRepository {
    /**
     * Sends no parameters. As in every method here, a Failure result becomes null rather than
     * being thrown.
     */
    suspend fun findMainDoctor(): HttpResponse? {
        val res = httpRequest(
            methodUrl = "/doctors/findMainDoctor",
        )
        return when (res) {
            is RequestResult.Success -> res.data
            is RequestResult.Failure -> null
        }
    }

    /**
     * Follows the same pattern as findMainDoctor on a different path, and the response content is
     * not inspected here.
     */
    suspend fun findMainDoctorIndex(): HttpResponse? {
        val res = httpRequest(
            methodUrl = "/doctors/findMainDoctorIndex",
        )
        return when (res) {
            is RequestResult.Success -> res.data
            is RequestResult.Failure -> null
        }
    }

    /**
     * Looks a record up by the ask id, sent under the key askId.
     */
    suspend fun getDoctorId(askId: String): HttpResponse? {
        val url = "/Doctors/getDocByAskIdApp"
        val params = ParamsBuilder.clearParams()
            .addParams("askId", askId)
            .build()
        val res = httpRequest(methodUrl = url, params = params)
        return when (res) {
            is RequestResult.Success -> res.data
            is RequestResult.Failure -> null
        }
    }

    /**
     * Posts a rating for an ask. The float star value is narrowed to an integer before sending.
     */
    suspend fun addDoctorEval(
        askId: String,
        the_star: Float,
        the_note: String,
        anonymous_flag: Int,
    ): HttpResponse? {
        val url = "/Doctors/addDoctorEval"
        val params = ParamsBuilder.clearParams()
            .addParams("askId", askId)
            .addParams("the_star", the_star.toInt())
            .addParams("the_note", the_note)
            .addParams("anonymous_flag", anonymous_flag)
            .build()
        val res = httpRequest(methodUrl = url, params = params)
        return when (res) {
            is RequestResult.Success -> res.data
            is RequestResult.Failure -> null
        }
    }

    /**
     * Sends the doctor id under the key IUID. getDoctorNew sends the same value under doctorid to
     * a different endpoint with requestMode = 1.
     */
    suspend fun getDoctor(iuid: String): HttpResponse? {
        val url = "/Doctors/getDoctorApp"
        val params = ParamsBuilder.clearParams()
            .addParams("IUID", iuid)
            .build()
        val res = httpRequest(methodUrl = url, params = params)
        return when (res) {
            is RequestResult.Success -> res.data
            is RequestResult.Failure -> null
        }
    }

    suspend fun getDoctorNew(iuid: String): HttpResponse? {
        val url = "/api/v1.0/bff/doctor/get_doctor_ask_info"
        val params = ParamsBuilder.clearParams()
            .addParams("doctorid", iuid)
            .build()
        val res = httpRequest(
            methodUrl = url, params = params, requestMode = 1
        )
        return when (res) {
            is RequestResult.Success -> res.data
            is RequestResult.Failure -> null
        }
    }

    /**
     * The id goes out under the key doctorid, unchanged.
     */
    suspend fun doctorProduct(id: String): HttpResponse? {
        val url = "/Doctors/getDoctorProduct"
        val params = ParamsBuilder.clearParams()
            .addParams("doctorid", id)
            .build()
        val res = httpRequest(methodUrl = url, params = params)
        return when (res) {
            is RequestResult.Success -> res.data
            is RequestResult.Failure -> null
        }
    }

    /**
     * Always sends departid, even when it is empty. findDoctorDepartId calls the same path but
     * omits departid when it is empty and can add more filters.
     */
    suspend fun findDoctor(id: String): HttpResponse? {
        val url = "/Doctors/findDoctorBydepartidApp"
        val params = ParamsBuilder.clearParams()
            .addParams("departid", id)
            .build()
        val res = httpRequest(methodUrl = url, params = params)
        return when (res) {
            is RequestResult.Success -> res.data
            is RequestResult.Failure -> null
        }
    }

    /**
     * Uses the same departid key as findDoctor but a different path.
     */
    suspend fun findDoctorCondition(id: String): HttpResponse? {
        val url = "/Doctors/findDoctorConditionApp"
        val params = ParamsBuilder.clearParams()
            .addParams("departid", id)
            .build()
        val res = httpRequest(methodUrl = url, params = params)
        return when (res) {
            is RequestResult.Success -> res.data
            is RequestResult.Failure -> null
        }
    }

    /**
     * size defaults to 10. page is passed through without any range check here.
     */
    suspend fun findDoctorBydepartidPage(
        departid: String,
        name: String,
        page: Int,
        size: Int = 10,
    ): HttpResponse? {
        val url = "/Doctors/findDoctorBydepartidPage"
        val params = ParamsBuilder.clearParams()
            .addParams("departid", departid)
            .addParams("name", name)
            .addParams("page", page)
            .addParams("size", size)
            .build()
        val res = httpRequest(methodUrl = url, params = params)
        return when (res) {
            is RequestResult.Success -> res.data
            is RequestResult.Failure -> null
        }
    }

    /**
     * Takes the same four parameters and keys as findDoctorBydepartidPage. It sends them to a
     * different path with false and requestMode = 1 as extra request options.
     */
    suspend fun searchDoctor(
        departid: String,
        name: String,
        page: Int,
        size: Int = 10,
    ): HttpResponse? {
        val url = "/api/qu1/user-index/search-doctor?"
        val params = ParamsBuilder.clearParams()
            .addParams("departid", departid)
            .addParams("name", name)
            .addParams("page", page)
            .addParams("size", size)
            .build()
        val res = httpRequest(false, methodUrl = url, params = params, requestMode = 1)
        return when (res) {
            is RequestResult.Success -> res.data
            is RequestResult.Failure -> null
        }
    }

    /**
     * Sends the coupon id under coupid, using the same request options as searchDoctor.
     */
    suspend fun coupDoctor(coupid: String): HttpResponse? {
        val url = "/api/qu1/vip/coup_doctor"
        val params = ParamsBuilder.clearParams()
            .addParams("coupid", coupid)
            .build()
        val res = httpRequest(false, methodUrl = url, params = params, requestMode = 1)
        return when (res) {
            is RequestResult.Success -> res.data
            is RequestResult.Failure -> null
        }
    }

    suspend fun findDoctorDepartId(
        departid: String,
        region: String,
        sort: Int,
        chufang: Int,
        level: String,
        price: String,
    ): HttpResponse? {
        val url = "/Doctors/findDoctorBydepartidApp"
        // Only filters that differ from their defaults are sent
        val builder = ParamsBuilder.clearParams()
        // For example, ("12", "", 1, 0, "A", "") sends only departid=12 and the_level=A. A sort of
        // 2 or a chufang of 1 would also be added.
        if (departid.isNotEmpty()) {
            builder.addParams("departid", departid)
        }
        if (region.isNotEmpty()) {
            builder.addParams("region", region)
        }
        if (sort != 1) {
            builder.addParams("sort", sort)
        }
        if (chufang != 0) {
            builder.addParams("chufang", chufang)
        }
        // The level and price arguments go out under the keys the_level and JIAGEQ, not under
        // their parameter names.
        if (level.isNotEmpty()) {
            builder.addParams("the_level", level)
        }
        if (price.isNotEmpty()) {
            builder.addParams("JIAGEQ", price)
        }
        // When every filter is at its default, build() is still called and the request goes out
        // with no filter keys.
        val params = builder.build()
        val res = httpRequest(methodUrl = url, params = params)
        return when (res) {
            is RequestResult.Success -> res.data
            is RequestResult.Failure -> null
        }
    }

    /**
     * Requests the registered amount with no parameters attached.
     */
    suspend fun registeredAmount(iuid: String): HttpResponse? {
        val url = "/Doctors/getRegisteredAmountApp"
        val res = httpRequest(methodUrl = url)
        return when (res) {
            is RequestResult.Success -> res.data
            is RequestResult.Failure -> null
        }
    }

    /**
     * Takes no arguments and uses httpRequest's defaults.
     */
    suspend fun mainDoctorAndFav(): HttpResponse? {
        val res = httpRequest(methodUrl = "/doctors/findMainDoctorAndFav")
        return when (res) {
            is RequestResult.Success -> res.data
            is RequestResult.Failure -> null
        }
    }

    /**
     * Sends the keys xm_id, xm_name and time. The time string is forwarded exactly as the caller
     * formats it.
     */
    suspend fun findDoctorTime(id: String, name: String, time: String): HttpResponse? {
        val url = "/Doctors/findDoctorTime"
        val params = ParamsBuilder.clearParams()
            .addParams("xm_id", id)
            .addParams("xm_name", name)
            .addParams("time", time)
            .build()
        val res = httpRequest(methodUrl = url, params = params)
        return when (res) {
            is RequestResult.Success -> res.data
            is RequestResult.Failure -> null
        }
    }

    /**
     * amOrPm is sent as am_pm and the id as doctor_id, and the values pass through unchanged.
     */
    suspend fun doctorTimeInfo(iuid: String, amOrPm: String, date: String): HttpResponse? {
        val url = "/Doctors/findDoctorTimeInfo"
        val params = ParamsBuilder.clearParams()
            .addParams("doctor_id", iuid)
            .addParams("am_pm", amOrPm)
            .addParams("date", date)
            .build()
        val res = httpRequest(methodUrl = url, params = params)
        return when (res) {
            is RequestResult.Success -> res.data
            is RequestResult.Failure -> null
        }
    }

    /**
     * Pages through a doctor's evaluations, ten per page by default, with the same extra request
     * options as searchDoctor.
     */
    suspend fun doctorEval(doctorid: String, page: Int, size: Int = 10): HttpResponse? {
        val url = "api/q1/doctor/eval"
        val params = ParamsBuilder.clearParams()
            .addParams("doctorid", doctorid)
            .addParams("page", page)
            .addParams("size", size)
            .build()
        val res = httpRequest(false, methodUrl = url, params = params, requestMode = 1)
        return when (res) {
            is RequestResult.Success -> res.data
            is RequestResult.Failure -> null
        }
    }

}
