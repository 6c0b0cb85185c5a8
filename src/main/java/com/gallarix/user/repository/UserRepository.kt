/*
 * Wraps the app's user, favourite, registration-queue, face AI and order endpoints as suspend
 * calls on one object. Each method may assemble a parameter map, hands a path to httpRequest, and
 * unwraps the RequestResult: Success yields its data and Failure becomes null. Callers therefore
 * see only null on failure, with no reason attached. The object keeps no fields of its own, and
 * the methods can be called in any order.
 */
package com.gallarix.user.repository

import com.gallarix.user.http.RequestResult
import com.gallarix.user.http.httpRequest
import com.gallarix.user.http.retrofit.ParamsBuilder
import com.gallarix.user.http.util.UploadFileUtil
import com.gallarix.user.model.HttpResponse
import okhttp3.MultipartBody
import java.io.File

/**
 * 用户相关接口，请求失败时统一返回 null。
 */
object UserRepository {

    /**
     * This call sends only a path, with no parameters. Every method below repeats the same mapping
     * of Success to its data and Failure to null.
     */
    suspend fun indexUserInfo(): HttpResponse? {
        return when (val result = httpRequest(
            methodUrl = "/User/getIndexUserInfo"
        )) {
            is RequestResult.Success -> result.data
            is RequestResult.Failure -> null
        }
    }

    suspend fun updateUserInfo(info: String): HttpResponse? {
        // The note text goes under the key target_note. The chain starts at clearParams before
        // this request's key is added, as every ParamsBuilder chain in this object does.
        val param = ParamsBuilder.clearParams().addParams("target_note", info).build()
        return when (val result = httpRequest(methodUrl = "/user/updateUserInfo", params = param)) {
            is RequestResult.Success -> result.data
            is RequestResult.Failure -> null
        }
    }

    suspend fun myIndex(): HttpResponse? {
        return when (val result = httpRequest(methodUrl = "/user/getMyIndex")) {
            is RequestResult.Success -> result.data
            is RequestResult.Failure -> null
        }
    }

    suspend fun myCollect(): HttpResponse? {
        return when (val result = httpRequest(methodUrl = "/user/finFavMyCollect")) {
            is RequestResult.Success -> result.data
            is RequestResult.Failure -> null
        }
    }

    /** 人脸 AI 首页数据 */
    suspend fun faceAiIndex(): HttpResponse? {
        return when (val result = httpRequest(methodUrl = "/user/getFaceAiIndex")) {
            is RequestResult.Success -> result.data
            is RequestResult.Failure -> null
        }
    }

    /** 按 IUID 获取人脸 AI 识别结果 */
    suspend fun faceAiResult(iuid: String): HttpResponse? {
        // The IUID key is upper case, matching favByUser and finFavByUser.
        val param = ParamsBuilder.clearParams().addParams("IUID", iuid).build()
        return when (val result = httpRequest(methodUrl = "/user/getFaceAiResult", params = param)) {
            is RequestResult.Success -> result.data
            is RequestResult.Failure -> null
        }
    }

    /** VIP 价格列表 */
    suspend fun vipPrice(): HttpResponse? {
        return when (val result = httpRequest(methodUrl = "/user/getVipPrice")) {
            is RequestResult.Success -> result.data
            is RequestResult.Failure -> null
        }
    }

    /**
     * This posts a fixed type of 商品 plus the caller's IUID. finFavByUser posts to the same path
     * with type 医生, so the two requests differ only in the type value.
     */
    suspend fun favByUser(iuid: String): HttpResponse? {
        val param = ParamsBuilder.clearParams()
            .addParams("type", "商品")
            .addParams("IUID", iuid)
            .build()
        return when (val result = httpRequest(methodUrl = "/user/getFavByUserApp", params = param)) {
            is RequestResult.Success -> result.data
            is RequestResult.Failure -> null
        }
    }

    suspend fun myOrderBook(page: Int): HttpResponse? {
        // The page comes from the caller, while size is fixed at the string "10". For page 3 the
        // map is page=3 and size="10".
        val param = ParamsBuilder.clearParams()
            .addParams("page", page)
            .addParams("size", "10")
            .build()
        // This passes requestMode = 1, as getQueue does. cancelGuahao, reportGuahao and guahaoInfo
        // omit requestMode.
        return when (val result = httpRequest(methodUrl = "/api/v1.0/ask/guahao/find_guahao_my", params = param, requestMode = 1)) {
            is RequestResult.Success -> result.data
            is RequestResult.Failure -> null
        }
    }

    suspend fun getQueue(id: String): HttpResponse? {
        val param = ParamsBuilder.clearParams().addParams("id", id).build()
        return when (val result = httpRequest(methodUrl = "/api/v1.0/ask/guahao/get_queue", params = param, requestMode = 1)) {
            is RequestResult.Success -> result.data
            is RequestResult.Failure -> null
        }
    }

    suspend fun cancelGuahao(id: String): HttpResponse? {
        val param = ParamsBuilder.clearParams().addParams("id", id).build()
        return when (val result = httpRequest(methodUrl = "/api/v1.0/ask/guahao/cancel_guahao", params = param)) {
            is RequestResult.Success -> result.data
            is RequestResult.Failure -> null
        }
    }

    suspend fun reportGuahao(id: String): HttpResponse? {
        val param = ParamsBuilder.clearParams().addParams("id", id).build()
        return when (val result = httpRequest(methodUrl = "/api/v1.0/ask/guahao/report_guahao", params = param)) {
            is RequestResult.Success -> result.data
            is RequestResult.Failure -> null
        }
    }

    suspend fun guahaoInfo(id: String): HttpResponse? {
        val param = ParamsBuilder.clearParams().addParams("id", id).build()
        return when (val result = httpRequest(methodUrl = "/api/v1.0/ask/guahao/guahao_info", params = param)) {
            is RequestResult.Success -> result.data
            is RequestResult.Failure -> null
        }
    }

    suspend fun finFav(type: String): HttpResponse? {
        // The caller's type string is passed through unchanged as the only parameter.
        val param = ParamsBuilder.clearParams().addParams("type", type).build()
        return when (val result = httpRequest(
            methodUrl = "/user/finFav",
            params = param
        )) {
            is RequestResult.Success -> result.data
            is RequestResult.Failure -> null
        }
    }

    suspend fun finFavByUser(iuid: String): HttpResponse? {
        // The map is built as a plain HashMap<String, Any> instead of through ParamsBuilder, and
        // httpRequest accepts it directly as params.
        val param = HashMap<String, Any>()
        param["type"] = "医生"
        param["IUID"] = iuid
        return when (val result = httpRequest(methodUrl = "/user/getFavByUserApp", params = param)) {
            is RequestResult.Success -> result.data
            is RequestResult.Failure -> null
        }
    }

    /** isAdd 为 true 时请求 /user/deleteFav，否则请求 /user/addFav */
    suspend fun addOrDeleteFav(id: String, type: String, isAdd: Boolean, name: String, the_img: String): HttpResponse? {
        // Four keys go into the map: type, id, name and the_img. The same map is sent to whichever
        // of the two paths is chosen below.
        val param = ParamsBuilder.clearParams()
            .addParams("type", type)
            .addParams("id", id)
            .addParams("name", name)
            .addParams("the_img", the_img)
            .build()
        val path = if (isAdd) "/user/deleteFav" else "/user/addFav"
        return when (val result = httpRequest(methodUrl = path, params = param)) {
            is RequestResult.Success -> result.data
            is RequestResult.Failure -> null
        }
    }

    suspend fun getLogistics(id: String): HttpResponse? {
        // order_id carries the caller's id, and type is the Int 1 rather than a string.
        val param = ParamsBuilder.clearParams()
            .addParams("order_id", id)
            .addParams("type", 1)
            .build()
        return when (val result = httpRequest(methodUrl = "/user/getLogistics", params = param)) {
            is RequestResult.Success -> result.data
            is RequestResult.Failure -> null
        }
    }

    suspend fun faceAi(path: String): HttpResponse? {
        // UploadFileUtil wraps the file at path into a multipart part. The part is sent through
        // the part argument rather than params, together with requestMode 3 and a loading label.
        val body: MultipartBody.Part = UploadFileUtil.fileToMultipartBody(File(path))
        return when (val result = httpRequest(
            loadingStr = "图片上传中...",
            methodUrl = "/user/faceAi",
            part = body,
            requestMode = 3
        )) {
            is RequestResult.Success -> result.data
            is RequestResult.Failure -> null
        }
    }

    suspend fun getUserAddress(): HttpResponse? {
        return when (val result = httpRequest(methodUrl = "/user/getUserAddress")) {
            is RequestResult.Success -> result.data
            is RequestResult.Failure -> null
        }
    }

    suspend fun getOrderbyDetail(iuid: String): HttpResponse? {
        // IUID is appended to the path as a query string rather than passed through params, so it
        // reaches httpRequest as part of methodUrl.
        return when (val result = httpRequest(methodUrl = "/user/getOrderByDetailIUID?IUID=$iuid")) {
            is RequestResult.Success -> result.data
            is RequestResult.Failure -> null
        }
    }

    /** 注销账号 */
    suspend fun delUser(): HttpResponse? {
        // No parameters are sent with this request.
        return when (val result = httpRequest(methodUrl = "api/q1/user-info/del_user")) {
            is RequestResult.Success -> result.data
            is RequestResult.Failure -> null
        }
    }
}
