/*
 * Looks up an article record by IUID over HTTP. Each function builds a params map holding only the
 * "IUID" entry and passes it to httpRequest with its own endpoint path. A Success result gives
 * back its data, and a Failure becomes null, so callers never see why a request failed.
 */
package com.gallarix.user.repository

import com.gallarix.user.http.RequestResult
import com.gallarix.user.http.httpRequest
import com.gallarix.user.http.retrofit.ParamsBuilder
import com.gallarix.user.model.HttpResponse

object ArticleRepository {

    suspend fun findNewsIuid(iuid: String): HttpResponse? {
        val map = ParamsBuilder.clearParams()
            .addParams("IUID", iuid)
            .build()

        return when (val result = httpRequest(methodUrl = "/Article/findTheNewsByIUID", params = map)) {
            is RequestResult.Success -> result.data
            is RequestResult.Failure -> null
        }
    }

    /**
     * Works exactly like findNewsIuid, but calls the bulletin endpoint instead of the news one.
     */
    suspend fun findBulletin(iuid: String): HttpResponse? {
        val map = ParamsBuilder.clearParams()
            .addParams("IUID", iuid)
            .build()

        return when (val result = httpRequest(methodUrl = "/Article/findBulletinByIUID", params = map)) {
            is RequestResult.Success -> result.data
            is RequestResult.Failure -> null
        }
    }

}
