/*
 * Wraps the video-related HTTP endpoints as suspend functions on a single object that holds no
 * state of its own. Each method builds a request from its arguments, passes it to httpRequest, and
 * maps the RequestResult to the response data on Success or to null on Failure. Most calls put
 * their arguments straight into the query string with requestMode 1. Comment and complaint calls
 * instead serialize a model to JSON and send it as the body with requestMode 5. The image upload
 * sends a multipart part with requestMode 3.
 */
package com.gallarix.user.repository

import com.alibaba.fastjson.JSON
import com.gallarix.user.http.RequestResult
import com.gallarix.user.http.httpRequest
import com.gallarix.user.http.retrofit.ParamsBuilder
import com.gallarix.user.http.util.UploadFileUtil
import com.gallarix.user.model.AddVideoCommentInfo
import com.gallarix.user.model.ComplainVideoInfo
import com.gallarix.user.model.HttpResponse
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import java.io.File

/**
 * Nothing is cached between calls, so the methods can be called in any order, and each result
 * reflects only its own request.
 */
object VideoRepository {
    /**
     * 视频列表
     */
    suspend fun findVideoList(page: Int, isAlwaysReturn: Boolean): HttpResponse? {
        // The search value stays empty and the type stays fixed, so only page changes the list.
        // isAlwaysReturn is forwarded unchanged, and no other method in this object sets it.
        val result = httpRequest(
            methodUrl = "/api/v1/Videos/findListUserApp?search=&type=all&page=$page",
            requestMode = 1,
            isAlwaysReturn = isAlwaysReturn
        )
        // The Failure branch drops whatever the failure carries, so callers get only null and
        // cannot tell one failure from another.
        return when (result) {
            is RequestResult.Success -> result.data
            is RequestResult.Failure -> null
        }
    }

    /**
     * 视频 页面 根据视频的id 查看更多视频列表
     */
    suspend fun findVideoDetailList(page: Int, id: String): HttpResponse? {
        // page and id are inserted into the query text exactly as given, with no encoding step
        // here.
        val result = httpRequest(
            methodUrl = "/api/v1/Videos/getMore?page=${page}&id=${id}",
            requestMode = 1
        )
        return when (result) {
            is RequestResult.Success -> result.data
            is RequestResult.Failure -> null
        }
    }

    suspend fun addLikeById(
        id: String
    ): HttpResponse? {
        // This method and deleteLikeById form a pair on the addZan and deleteZan endpoints,
        // sending the same single id parameter.
        val result = httpRequest(
            methodUrl = "/api/v1/Videos/addZan?id=${id}",
            requestMode = 1
        )
        return when (result) {
            is RequestResult.Success -> result.data
            is RequestResult.Failure -> null
        }
    }

    suspend fun deleteLikeById(
        id: String
    ): HttpResponse? {
        val result = httpRequest(
            methodUrl = "/api/v1/Videos/deleteZan?id=${id}",
            requestMode = 1
        )
        return when (result) {
            is RequestResult.Success -> result.data
            is RequestResult.Failure -> null
        }

    }

    suspend fun addFavById(
        id: String
    ): HttpResponse? {
        // The type value is a fixed, already percent-encoded string shared with deleteFavById. The
        // video favourite methods call the same two endpoints with a different fixed type.
        val result = httpRequest(
            methodUrl = "/user/addFav?type=%E5%8C%BB%E7%94%9F&id=${id}",
            requestMode = 1
        )
        return when (result) {
            is RequestResult.Success -> result.data
            is RequestResult.Failure -> null
        }

    }

    suspend fun deleteFavById(
        id: String
    ): HttpResponse? {
        val result = httpRequest(
            methodUrl = "/user/deleteFav?type=%E5%8C%BB%E7%94%9F&id=${id}",
            requestMode = 1
        )
        return when (result) {
            is RequestResult.Success -> result.data
            is RequestResult.Failure -> null
        }
    }

    suspend fun getCommentById(
        id: String,
        page: Int,
    ): HttpResponse? {
        val result = httpRequest(
            methodUrl = "/api/v1/Videos/getComment?id=${id}&page=${page}",
            requestMode = 1
        )
        return when (result) {
            is RequestResult.Success -> result.data
            is RequestResult.Failure -> null
        }
    }

    suspend fun addVideoComment(parentId: String, text: String, id: String):HttpResponse?{
        // fastjson turns the three values into one JSON object, which becomes the request body
        // instead of query parameters.
        val info = AddVideoCommentInfo(parentId, text, id)
        val requestBody =
            RequestBody.create("application/json;charset=utf-8".toMediaTypeOrNull(), JSON.toJSONString(info))
        // requestMode 5 goes with a body argument here and in complainVideo, while the query-only
        // calls use 1.
        val result = httpRequest(
            methodUrl = "/api/v1/Videos/addComment",
            body = requestBody,
            requestMode = 5,
        )
        return when (result) {
            is RequestResult.Success -> result.data
            is RequestResult.Failure -> null
        }
    }

    suspend fun findVideoListByTags(page: Int,tag:String?): HttpResponse? {

        // This is the same endpoint as findVideoList with a tag parameter added. isAlwaysReturn is
        // not passed, so httpRequest's default applies.
        val result = httpRequest(
            methodUrl = "/api/v1/Videos/findListUserApp?search=&type=all&page=$page&tag=${tag}",
            requestMode = 1
        )
        return when (result) {
            is RequestResult.Success -> result.data
            is RequestResult.Failure -> null
        }
    }

    suspend fun addVideoFav(id: String): HttpResponse?{
        // This differs from addFavById only in the fixed type value; the endpoint and id handling
        // are the same.
        val result = httpRequest(
            methodUrl = "/user/addFav?type=%E8%A7%86%E9%A2%91&id=${id}",
            requestMode = 1
        )
        return when (result) {
            is RequestResult.Success -> result.data
            is RequestResult.Failure -> null
        }
    }

    suspend fun cancelVideoFav(id: String): HttpResponse?{
        val result = httpRequest(
            methodUrl = "/user/deleteFav?type=%E8%A7%86%E9%A2%91&id=${id}",
            requestMode = 1
        )
        return when (result) {
            is RequestResult.Success -> result.data
            is RequestResult.Failure -> null
        }
    }

    suspend fun addComplainImg(path:String): HttpResponse?{
        // The file at path is wrapped as a multipart part and sent as the part with
        // requestMode 3.
        val multipartBody = UploadFileUtil.fileToMultipartBody(File(path))
        // This is the only call in the object that passes loadingStr, and the only one that sends
        // a part instead of a body or params.
        val httpRequest = httpRequest(
            loadingStr = "图片上传中...",
            methodUrl = "/img/uploadImg",
            part = multipartBody,
            requestMode = 3
        )

        return when (httpRequest) {
            is RequestResult.Success -> httpRequest.data
            is RequestResult.Failure -> null
        }
    }

    suspend fun complainVideo(complainVideoInfo: ComplainVideoInfo): HttpResponse?{
        // The whole ComplainVideoInfo is serialized as given, so every field it exposes to
        // fastjson is sent.
        val requestBody =
            RequestBody.create("application/json;charset=utf-8".toMediaTypeOrNull(), JSON.toJSONString(complainVideoInfo))
        val result = httpRequest(
            methodUrl = "/api/v1/Videos/ComplaintsVideo",
            body =  requestBody,
            requestMode = 5
        )
        return when (result) {
            is RequestResult.Success -> result.data
            is RequestResult.Failure -> null
        }
    }

    /**
     * Unlike the other methods, the query is built through ParamsBuilder. pageSize defaults to 10.
     */
    suspend fun diaryVod(type: Int, pageNo: Int, pageSize: Int = 10): HttpResponse?{
        // Worked example: diaryVod(2, 1) builds type=2, pageNo=1, pageSize=10 after clearParams()
        // is called on ParamsBuilder itself.
        val params = ParamsBuilder.clearParams()
            .addParams("type", type)
            .addParams("pageNo", pageNo)
            .addParams("pageSize", pageSize)
            .build()

        // The built params are handed over separately, so methodUrl holds only the path.
        val result = httpRequest(
            methodUrl = "/api/q1/diary/diary-vod",
            params = params,
            requestMode = 1
        )
        return when (result) {
            is RequestResult.Success -> result.data
            is RequestResult.Failure -> null
        }
    }
}
