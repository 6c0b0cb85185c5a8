/*
 * Wraps the diary and community endpoints as suspend calls. Each one sends a single request
 * through httpRequest and turns the RequestResult into a nullable HttpResponse. Success yields its
 * data and Failure yields null, so callers learn only that a call failed, not why. Read-style
 * calls use requestMode 1, some with a params map from the shared ParamsBuilder object. The two
 * posting calls wrap a caller-supplied JSON string in a RequestBody and use requestMode 5.
 */
package com.gallarix.user.repository

import com.gallarix.user.http.RequestResult
import com.gallarix.user.http.httpRequest
import com.gallarix.user.http.retrofit.ParamsBuilder
import com.gallarix.user.model.HttpResponse
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody

object CommunityRepository {
    /**
     * 获取列表类型
     * */
    suspend fun diaryIndexDto(): HttpResponse? {
        return when (val result =
            httpRequest(methodUrl = "api/q1/diary/diary-index-dto", requestMode = 1)) {
            is RequestResult.Success -> result.data
            is RequestResult.Failure -> null
        }
    }

    suspend fun diaryLabelDto(): HttpResponse? {
        return when (val result =
            httpRequest(methodUrl = "api/q1/diary/diary-label-dto", requestMode = 1)) {
            is RequestResult.Success -> result.data
            is RequestResult.Failure -> null
        }
    }

    /**
     * 添加 类型
     * */
    suspend fun addDiaryLabelDto(): HttpResponse? {
        return when (val result =
            httpRequest(methodUrl = "api/q1/diary/add-diary-label-dto", requestMode = 1)) {
            is RequestResult.Success -> result.data
            is RequestResult.Failure -> null
        }
    }

    /**
     * 获取进展列表数据
     * */
    suspend fun getDiaryDto(
        lableid: String,
        type: Int,
        pageNo: Int,
        pageSize: Int = 10,
        user_flag: Int,
        userid: String = ""
    ): HttpResponse? {

        // The chain starts with clearParams on the shared builder, then adds all six keys,
        // including the defaulted ones. For example, getDiaryDto("5", 1, 2, user_flag = 0) sends
        // lableid=5, type=1, pageNo=2, pageSize=10 and user_flag=0, plus the default userid.
        val map = ParamsBuilder
            .clearParams()
            .addParams("lableid", lableid)
            .addParams("userid", userid)
            .addParams("type", type)
            .addParams("pageNo", pageNo)
            .addParams("pageSize", pageSize)
            .addParams("user_flag", user_flag)
            .build()
        return when (val result =
            httpRequest(
                methodUrl = "/api/q1/diary/get-diary-dto",
                params = map,
                requestMode = 1
            )) {
            is RequestResult.Success -> result.data
            is RequestResult.Failure -> null
        }
    }

    /**
     * 获取进展详情数据
     * */
    suspend fun getDiaryInfoDto(id: String): HttpResponse? {
        // The id is interpolated into the last path segment exactly as given.
        return when (val result = httpRequest(
            methodUrl = "/api/q1/diary/get-diary-info-dto/$id",
            requestMode = 1
        )) {
            is RequestResult.Success -> result.data
            is RequestResult.Failure -> null
        }

    }

    /**
     * 点赞和取消点赞进展
     * */
    suspend fun zanDiary(id: String, isTag: Boolean): HttpResponse? {
        // isTag selects the endpoint. With id "7", true gives /api/q1/diary/7/delete-zan-diary and
        // false gives /api/q1/diary/7/add-zan-diary.
        val url =
            if (isTag) "/api/q1/diary/${id}/delete-zan-diary" else "/api/q1/diary/${id}/add-zan-diary"
        return when (val result =
            httpRequest(methodUrl = url, requestMode = 1)) {
            is RequestResult.Success -> result.data
            is RequestResult.Failure -> null
        }
    }

    /**
     * 删除进展
     * */
    suspend fun deleteDiary(id: String): HttpResponse? {
        val url = "/api/q1/diary/${id}/delete-diary"
        return when (val result =
            httpRequest(methodUrl = url, requestMode = 1)) {
            is RequestResult.Success -> result.data
            is RequestResult.Failure -> null
        }
    }

    /**
     * 新增评论
     * */
    suspend fun addComment(content: String): HttpResponse? {
        // content is sent as the raw body and is not serialized here, so the caller must already
        // have built a JSON string.
        val body = RequestBody.create(
            "application/json;charset=utf-8".toMediaTypeOrNull(), content
        )
        // Body-carrying requests use requestMode 5 rather than 1.
        return when (val result = httpRequest(
            methodUrl = "/api/q1/diary/add-comment", body = body, requestMode = 5
        )) {
            is RequestResult.Success -> result.data
            is RequestResult.Failure -> null
        }
    }

    /**
     * 发布
     * */
    suspend fun addDiaryPost(content: String): HttpResponse? {
        // As in addComment, the caller supplies the complete JSON payload for the new post.
        val body = RequestBody.create(
            "application/json;charset=utf-8".toMediaTypeOrNull(), content
        )
        return when (val result = httpRequest(
            methodUrl = "/api/q1/diary/add-diary", body = body, requestMode = 5
        )) {
            is RequestResult.Success -> result.data
            is RequestResult.Failure -> null
        }
    }

    suspend fun communityUserIndex(
        userId: String
    ) : HttpResponse? {
        // The userId becomes a path segment in front of the get-disease_class suffix.
        return when (val result = httpRequest(
            methodUrl = "/api/qu1/user-index/$userId/get-disease_class",
            requestMode = 1
        )) {
            is RequestResult.Success -> result.data
            is RequestResult.Failure -> null
        }
    }
}
