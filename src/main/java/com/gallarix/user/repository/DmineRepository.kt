/*
 * Wraps two DMine endpoints as suspend calls, returning the HttpResponse on a Success
 * RequestResult and null on any Failure.
 */
package com.gallarix.user.repository

import com.gallarix.user.http.RequestResult
import com.gallarix.user.http.httpRequest
import com.gallarix.user.http.retrofit.ParamsBuilder
import com.gallarix.user.model.HttpResponse

object DmineRepository {

    suspend fun departVip1(): HttpResponse? {
        // No params argument is passed, so the request carries whatever httpRequest defaults
        // params to.
        return when (val r = httpRequest(methodUrl = "/DMine/getDepartVip1App")) {
            is RequestResult.Success -> r.data
            is RequestResult.Failure -> null
        }
    }

    // Same endpoint as departVip1, with the iuid parameter
    suspend fun departVip2(iuid: String?): HttpResponse? {
        // Adds iuid as the only parameter.
        val params = ParamsBuilder.clearParams().addParams("iuid", iuid).build()
        return when (val r = httpRequest(methodUrl = "/DMine/getDepartVip1App", params = params)) {
            is RequestResult.Success -> r.data
            is RequestResult.Failure -> null
        }
    }
}
