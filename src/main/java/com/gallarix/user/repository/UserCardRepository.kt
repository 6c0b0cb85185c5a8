/*
 * Exposes account-money and card endpoints as suspend functions on a singleton, each a single call
 * to httpRequest whose RequestResult is unwrapped into the Success data or null. Most calls are
 * parameterless requests with requestMode 1. addMoneyOut instead posts a JSON body with
 * requestMode 5 and isAlwaysReturn, and point sends a page parameter. Parameter maps are built
 * through ParamsBuilder, starting each chain with clearParams.
 */
package com.gallarix.user.repository

import com.alibaba.fastjson.JSON
import com.gallarix.user.http.RequestResult
import com.gallarix.user.http.httpRequest
import com.gallarix.user.http.retrofit.ParamsBuilder
import com.gallarix.user.model.HttpResponse
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody

object UserCardRepository {
    suspend fun getBalance(): HttpResponse? {
        // A Failure is turned into null and its contents are dropped, so a caller cannot tell why
        // a request failed; every function below uses the same mapping.
        return when (val result = httpRequest(methodUrl = " /api/v1/UserCard/getBalance", requestMode = 1)) {
            is RequestResult.Success -> result.data
            is RequestResult.Failure -> null
        }

    }

    suspend fun geTall(): HttpResponse? {
        return when (val result = httpRequest(methodUrl = " /api/v1/usercard/getall", requestMode = 1)) {
            is RequestResult.Success -> result.data
            is RequestResult.Failure -> null
        }

    }

    suspend fun moneyLog(): HttpResponse? {
        return when (val result = httpRequest(methodUrl = "/api/q1/money-log", requestMode = 1)) {
            is RequestResult.Success -> result.data
            is RequestResult.Failure -> null
        }
    }

    suspend fun getMoneyOut(): HttpResponse? {
        return when (val result = httpRequest(methodUrl = "/api/q1/coupons/get-money-out", requestMode = 1)) {
            is RequestResult.Success -> result.data
            is RequestResult.Failure -> null
        }
    }

    /**
     * The amount goes as a single JSON entry under the key moeny, serialised by fastjson into the
     * request body instead of as request params. For example, d = 12.5 produces a body holding
     * just that key mapped to 12.5.
     */
    suspend fun addMoneyOut(d: Double): HttpResponse? {
        // 参数以 JSON 请求体提交
        val params = ParamsBuilder.clearParams().addParams("moeny", d).build()
        val body = RequestBody.create("application/json; charset=utf-8".toMediaTypeOrNull(), JSON.toJSONString(params))
        // This call alone passes requestMode 5 and isAlwaysReturn = true; their effect lies inside
        // httpRequest, and a Failure still becomes null here.
        return when (val result =
            httpRequest(methodUrl = "/api/q1/money-log/add-money-out", body = body, requestMode = 5, isAlwaysReturn = true)) {
            is RequestResult.Success -> result.data
            is RequestResult.Failure -> null
        }
    }

    /**
     * page is sent unchanged with no range check, so zero or negative values reach the server as
     * given.
     */
    suspend fun point(page: Int): HttpResponse? {
        return when (val result =
            httpRequest(methodUrl = "/api/q1/money-log/point", params = ParamsBuilder.clearParams().addParams("page", page)
                .build(), requestMode = 1)) {
            is RequestResult.Success -> result.data
            is RequestResult.Failure -> null
        }
    }


    /**
     * 使用微信授权 code 绑定微信
     */
    suspend fun weixinBing(code: String): HttpResponse? {
        // No requestMode is passed, so httpRequest's default applies. H5ORDOC is always sent as "0".
        return when (val result = httpRequest(methodUrl = "WeiXin/WeiXinBing", params = ParamsBuilder.clearParams()
            .addParams("code", code)
            .addParams("H5ORDOC", "0")
           .build())) {
            is RequestResult.Success -> result.data
            is RequestResult.Failure -> null
        }
    }
}
