/*
 * Wraps the diary endpoints as suspend calls: each method builds form parameters through
 * ParamsBuilder, passes them with an endpoint path to httpRequest and unwraps the RequestResult. A
 * Success yields its HttpResponse data and any Failure becomes null, so callers learn only that a
 * request failed, not why. Reads use /Diary paths, while delete and update use a TalkMine prefix.
 */
package com.gallarix.user.repository

import com.gallarix.user.http.RequestResult
import com.gallarix.user.http.httpRequest
import com.gallarix.user.http.retrofit.ParamsBuilder
import com.gallarix.user.model.HttpResponse

object DiaryRepository {

    suspend fun findDiary(type: Int): HttpResponse? {
        // Every method here starts its chain with clearParams() and ends with build(), adding just
        // the keys its endpoint takes.
        val params = ParamsBuilder.clearParams().addParams("type", type).build()
        // No else branch is needed because Success and Failure are the cases to cover, so a new
        // RequestResult subtype would stop this from compiling.
        return when (val r = httpRequest(methodUrl = "/Diary/findDiaryByType", params = params)) {
            is RequestResult.Success -> r.data
            is RequestResult.Failure -> null
        }
    }

    suspend fun DiaryIndexByUser(userId: String?, clas: String?): HttpResponse? {
        val params = ParamsBuilder.clearParams().addParams("Userid", userId).addParams("clas", clas).build()
        return when (val r = httpRequest(methodUrl = "/Diary/getDiaryIndexByUser", params = params)) {
            is RequestResult.Success -> r.data
            is RequestResult.Failure -> null
        }
    }

    // clas is accepted but not sent with this request
    suspend fun DiaryIndexIMGByUser(iuid: String?, clas: String?, isBefore: String?): HttpResponse? {
        val params = ParamsBuilder.clearParams().addParams("IUID", iuid).addParams("isBefore", isBefore).build()
        return when (val r = httpRequest(methodUrl = "/Diary/getDiaryIndexIMGByUser", params = params)) {
            is RequestResult.Success -> r.data
            is RequestResult.Failure -> null
        }
    }

    suspend fun DiaryByIUID(iuid: String?): HttpResponse? {
        val params = ParamsBuilder.clearParams().addParams("IUID", iuid).build()
        return when (val r = httpRequest(methodUrl = "/Diary/getDiaryByIUID", params = params)) {
            is RequestResult.Success -> r.data
            is RequestResult.Failure -> null
        }
    }

    suspend fun DeleteDiaryByIUID(iuid: String?): HttpResponse? {
        val params = ParamsBuilder.clearParams().addParams("IUID", iuid).build()
        // On success this returns the server's HttpResponse. Null means the request failed, not
        // that nothing was deleted.
        return when (val r = httpRequest(methodUrl = "/talkMine/deleteDiary", params = params)) {
            is RequestResult.Success -> r.data
            is RequestResult.Failure -> null
        }
    }

    suspend fun updateDiary(param: String?, imgs: String?): HttpResponse? {
        val params = ParamsBuilder.clearParams().addParams("param", param).addParams("imgs", imgs).build()
        return when (val r = httpRequest(methodUrl = "/TalkMine/updateDiary", params = params)) {
            is RequestResult.Success -> r.data
            is RequestResult.Failure -> null
        }
    }
}
