/*
 * Wraps a set of remote endpoints in suspend functions. Each one builds its request parameters,
 * calls httpRequest with a fixed path, and reduces the RequestResult to its data on Success or to
 * null on Failure, so callers get no failure detail. Parameters come from a ParamsBuilder chain
 * that opens with clearParams() and ends with build(), except in the first finBbsByType, which
 * fills a local HashMap. Paged queries send pageNum and pageSize, several write calls turn the
 * loading indicator off, and one call uploads a file as a multipart part.
 */
package com.gallarix.user.repository

import com.gallarix.user.http.RequestResult
import com.gallarix.user.http.httpRequest
import com.gallarix.user.http.retrofit.ParamsBuilder
import com.gallarix.user.http.util.UploadFileUtil
import com.gallarix.user.model.HttpResponse
import java.io.File

/**
 * Declares no properties of its own, so every function here stands alone and can be called in any
 * order.
 */
object TalkRepository {


    /**
     * First-page variant: pageNum is always 1 and pageSize follows type. For example, type 1 asks
     * for 4 rows, while type 2 or 0 asks for 3.
     */
    suspend fun finBbsByType(type: Int): HttpResponse? {
        val api = "/talk/finBbsByType"

        // Fills a local HashMap directly rather than going through ParamsBuilder, unlike every
        // other function in this object.
        val map = HashMap<String, Any>()
        map["type"] = type
        map["pageNum"] = 1
        map["pageSize"] = if (type == 1) 4 else 3

        val result = httpRequest(
            params = map,
            methodUrl = api
        )

        // Runs only after httpRequest has returned; the map is local and is not read again
        // afterwards.
        map.clear()

        // Every Failure, whatever its cause, becomes null here and in each function below, so a
        // null result carries no reason.
        return when (result) {
            is RequestResult.Success -> result.data
            is RequestResult.Failure -> null
        }
    }


    /**
     * Paged overload: the caller chooses pageNum and pageSize is fixed at 20. Taking 1 as the
     * first page, as the overload above does, page 3 covers rows 41 to 60.
     */
    suspend fun finBbsByType(type: Int, pageNum: Int): HttpResponse? {
        val api = "/talk/finBbsByType"

        // clearParams() opens each chain before any key is added, and build() closes it before the
        // request is sent.
        val params = ParamsBuilder.clearParams()
            .addParams("pageNum", pageNum)
            .addParams("pageSize",20)
            .addParams("type", type).build()

        val result = httpRequest(
            params = params,
            methodUrl = api
        )
        return when (result) {
            is RequestResult.Success -> result.data
            is RequestResult.Failure -> null
        }
    }


    /**
     * Searches by title with the same fixed page size of 20; the title string is sent unchanged
     * under the key title.
     */
    suspend fun finBbsByTitle(title: String, pageNum: Int): HttpResponse? {
        val api = "/talk/finBbsByTitle"

        val params = ParamsBuilder.clearParams()
            .addParams("pageNum", pageNum)
            .addParams("pageSize",20)
            .addParams("title", title).build()

        val result = httpRequest(
            params = params,
            methodUrl = api
        )
        return when (result) {
            is RequestResult.Success -> result.data
            is RequestResult.Failure -> null
        }
    }


    /**
     * The id is sent under the upper-case key IUID, the same key used by every IUID-taking call
     * below.
     */
    suspend fun myOrderPay(iuid: String): HttpResponse? {
        val api = "/talkmine/getMyOrderPay"

        val params = ParamsBuilder.clearParams().addParams("IUID", iuid).build()

        val result = httpRequest(
            params = params,
            methodUrl = api
        )
        return when (result) {
            is RequestResult.Success -> result.data
            is RequestResult.Failure -> null
        }
    }


    /**
     * Always fetches page 1 with 50 rows; there is no argument for reaching later rows.
     */
    suspend fun finBbsUser(): HttpResponse? {
        val api = "/talk/finBbsByUser"

        val params = ParamsBuilder.clearParams()
            .addParams("pageNum",1)
            .addParams("pageSize",50)
            .build()

        val result = httpRequest(
            params = params,
            methodUrl = api
        )
        return when (result) {
            is RequestResult.Success -> result.data
            is RequestResult.Failure -> null
        }
    }

    suspend fun finBbsUserQuestion(): HttpResponse? {
        // Same paging as finBbsUser, but against a path under /Question instead of /talk.
        val api = "/Question/finBbsByUser"

        val params = ParamsBuilder.clearParams()
            .addParams("pageNum",1)
            .addParams("pageSize",50)
            .build()

        val result = httpRequest(
            params = params,
            methodUrl = api
        )
        return when (result) {
            is RequestResult.Success -> result.data
            is RequestResult.Failure -> null
        }
    }



    suspend fun mineDiary(): HttpResponse? {
        val api = "/talkMine/getMineDiary"

        // No params argument is passed, so the request goes out with whatever httpRequest uses by
        // default.
        val result = httpRequest(
            methodUrl = api
        )
        return when (result) {
            is RequestResult.Success -> result.data
            is RequestResult.Failure -> null
        }
    }


    /**
     * Combines the owner IUID, a type filter and a caller-chosen page, with 20 rows per page.
     */
    suspend fun finBbsIuid(iuid: String,type :Int,pageNum:Int): HttpResponse? {
        val api = "/Talk/finBbsByIUID"

        val params = ParamsBuilder.clearParams()
            .addParams("IUID", iuid)
            .addParams("type", type)
            .addParams("pageNum", pageNum)
            .addParams("pageSize", 20)
            .build()


        val result = httpRequest(
            params = params,
            methodUrl = api
        )
        return when (result) {
            is RequestResult.Success -> result.data
            is RequestResult.Failure -> null
        }
    }



    /**
     * isShowLoading = false is passed here and in the other like and comment calls, while the list
     * queries use the default.
     */
    suspend fun addBbsZan(iuid: String): HttpResponse? {
        // Paths in this object mix /TalkMine, /talkmine and /talkMine; each one is sent exactly as
        // spelled, so letter case must be kept when editing.
        val api = "/TalkMine/addBBSzan"

        val params = ParamsBuilder.clearParams().addParams("IUID", iuid).build()

        val result = httpRequest(
            params = params,
            methodUrl = api,
            isShowLoading = false
        )
        return when (result) {
            is RequestResult.Success -> result.data
            is RequestResult.Failure -> null
        }
    }




    /**
     * The type argument is sent under the key tab, not type.
     */
    suspend fun myOrder(type: Int): HttpResponse? {
        val api = "/talkmine/getOrderByTable"

        val params = ParamsBuilder.clearParams()
            .addParams("tab",type)
            .build()

        val result = httpRequest(
            params = params,
            methodUrl = api
        )
        return when (result) {
            is RequestResult.Success -> result.data
            is RequestResult.Failure -> null
        }
    }


    /**
     * The answer text goes under the generic key param, and unlike the comment and like calls the
     * loading indicator stays at its default.
     */
    suspend fun addBbsAnswer(content: String): HttpResponse? {
        val api = "/TalkMine/addBbsAnswer"

        val params = ParamsBuilder.clearParams()
            .addParams("param",content)
            .build()

        val result = httpRequest(
            params = params,
            methodUrl = api
        )
        return when (result) {
            is RequestResult.Success -> result.data
            is RequestResult.Failure -> null
        }
    }



    /**
     * Both values are sent as plain strings under param and imgs; no splitting or encoding of imgs
     * happens here.
     */
    suspend fun addDiary(param: String,imgs:String): HttpResponse? {
        val api = "/TalkMine/addDiary"

        val params = ParamsBuilder.clearParams()
            .addParams("param",param)
            .addParams("imgs",imgs)
            .build()

        val result = httpRequest(
            params = params,
            methodUrl = api
        )
        return when (result) {
            is RequestResult.Success -> result.data
            is RequestResult.Failure -> null
        }
    }



    /**
     * The path is wrapped in a File and turned into a multipart part before any request is made.
     * The part is sent with requestMode = 6 and the_class = 1.
     */
    suspend fun fileNameFile(path: String): HttpResponse? {
        val api = "/TalkMine/fileName_fileApp"

        val part = UploadFileUtil.fileToMultipartBody(File(path))

        // the_class is sent as the Int 1 together with the multipart part built above.
        val params = ParamsBuilder.clearParams()
            .addParams("the_class", 1)
            .build()

        val result = httpRequest(
            params = params,
            part = part,
            methodUrl = api,
            requestMode = 6
        )
        return when (result) {
            is RequestResult.Success -> result.data
            is RequestResult.Failure -> null
        }
    }


    /**
     * Same request shape as addBbsZan, with IUID as the only key and the loading indicator off.
     */
    suspend fun addDiaryzan(iuid:String): HttpResponse? {
        val api = "/TalkMine/addDiaryzan"

        val params = ParamsBuilder.clearParams()
            .addParams("IUID",iuid)
            .build()

        val result = httpRequest(
            params = params,
            methodUrl = api,
            isShowLoading = false
        )
        return when (result) {
            is RequestResult.Success -> result.data
            is RequestResult.Failure -> null
        }
    }


    /**
     * Likes a diary comment by its IUID, again without the loading indicator.
     */
    suspend fun addDiaryCommentzan(iuid: String): HttpResponse? {
        val api = "/TalkMine/addDiaryCommentzan"

        val params = ParamsBuilder.clearParams()
            .addParams("IUID",iuid)
            .build()

        val result = httpRequest(
            params = params,
            methodUrl = api,
            isShowLoading = false
        )
        return when (result) {
            is RequestResult.Success -> result.data
            is RequestResult.Failure -> null
        }
    }


    /**
     * Posts the comment text under the key param and, unlike addBbsAnswer, hides the loading
     * indicator.
     */
    suspend fun addDiaryComment(param: String): HttpResponse? {
        val api = "/TalkMine/addDiaryComment"

        val params = ParamsBuilder.clearParams()
            .addParams("param",param)
            .build()

        val result = httpRequest(
            params = params,
            methodUrl = api,
            isShowLoading = false
        )
        return when (result) {
            is RequestResult.Success -> result.data
            is RequestResult.Failure -> null
        }
    }


    suspend fun invitationCode(): HttpResponse? {
        // This path sits under /api/q1 rather than the talk-style prefixes used everywhere else in
        // this object.
        val api = "/api/q1/user-info/invitation_code"

        // user_flag is sent as the string "0", not the Int 0.
        val params = ParamsBuilder.clearParams()
            .addParams("user_flag","0")
            .build()

        // Uses requestMode = 1, where most calls here rely on the default.
        val result = httpRequest(
            params = params,
            methodUrl = api,
            isShowLoading = false,
            requestMode = 1
        )
        return when (result) {
            is RequestResult.Success -> result.data
            is RequestResult.Failure -> null
        }
    }

}
