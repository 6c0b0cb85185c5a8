/*
 * Wraps the question-board listing, search and like endpoints as suspend functions that return the
 * response data on Success and null on Failure. Most functions build their parameters through
 * ParamsBuilder, starting from clearParams(), with a fixed page size of 20 and a page number
 * chosen by the caller. The single-argument finBbsByType differs: it fills a local HashMap with
 * page 1 and a size that depends on type, then clears that map. addBbsZan posts to a /TalkMine
 * path rather than /Question.
 */
package com.gallarix.user.repository

import com.gallarix.user.http.RequestResult
import com.gallarix.user.http.httpRequest
import com.gallarix.user.http.retrofit.ParamsBuilder
import com.gallarix.user.model.HttpResponse

object QuestionRepository {
    //问诊精选
    suspend fun finBbsByType(type: Int): HttpResponse? {
        // This overload keeps its parameters in a map local to the call instead of using
        // ParamsBuilder.
        val params =
            HashMap<String, Any>()
        params["type"] = type
        params["pageNum"] = 1
        // Type 1 asks for 4 items and any other type asks for 3. For example, type 2 gives
        // pageSize 3, and the page is always 1.
        params["pageSize"] = if (type == 1) 4 else 3
       return when(val result =  httpRequest(methodUrl = "/Question/finBbsByType", params = params)){
            is RequestResult.Success -> {
                // The map is cleared only after httpRequest has returned, so the request still
                // carries all three entries. Both branches clear it.
                params.clear()
                result.data
            }
            is RequestResult.Failure -> {
                params.clear()
                null
            }
        }
    }

    //已看已答
    suspend fun finBbsByType(type: Int,pageNum:Int): HttpResponse? {
        // This hits the same endpoint as the overload above, but with the caller's page and a size
        // of 20, so pageNum 3 asks for the third block of 20.
        val params = ParamsBuilder.clearParams()
            .addParams("pageNum",pageNum)
            .addParams("pageSize",20).addParams("type", type).build()
       return when(val result =  httpRequest(methodUrl = "/Question/finBbsByType", params = params)){
            is RequestResult.Success -> {
                result.data
            }
            is RequestResult.Failure -> null
        }
    }

    //关键字查询
    suspend fun finBbsByTitle(title : String, pageNum:Int): HttpResponse? {

        // title is sent untrimmed, so an empty title is still passed through to the search.
        val params = ParamsBuilder.clearParams()
            .addParams("pageNum",pageNum)
            .addParams("pageSize",20)
            .addParams("title", title).build()
       return when(val result =  httpRequest(methodUrl = "/Question/finBbsByTitle",  params = params)){
            is RequestResult.Success -> {
                result.data
            }
            is RequestResult.Failure -> null
        }
    }

    /**
     * 点评获取列表
     */
    suspend fun finBbsIuid(iuid: String?,type: Int,pageNum: Int): HttpResponse? {
        // The key here is upper-case IUID, whereas PrescriptionRepository uses lower-case iuid. A
        // null iuid goes to addParams as is.
        val params = ParamsBuilder.clearParams().addParams("IUID", iuid)
            .addParams("type",type)
            .addParams("pageNum",pageNum)
            .addParams("pageSize",20).build()
       return when(val result  =  httpRequest(methodUrl = "/Question/finBbsByIUID", params = params)){
            is RequestResult.Success -> {
                result.data
            }
            is RequestResult.Failure -> null
        }
    }
    suspend fun addBbsZan(iuid : String): HttpResponse? {
        val params = ParamsBuilder.clearParams().addParams("IUID",iuid).build()
        return when(val result = httpRequest(methodUrl = "/TalkMine/addBBSzan",params = params)){
            is RequestResult.Success -> result.data
            is RequestResult.Failure -> null
        }
    }
}
