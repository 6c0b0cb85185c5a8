/*
 * Wraps a network call in one suspend function that picks a Retrofit service method by request
 * mode, optionally shows a loading indicator on the top activity around the call, and folds both
 * server error codes and thrown exceptions into a RequestResult. httpRequest passes each failure
 * to handleException before returning it. handleException turns failure codes into side effects
 * (an event post, logout or a toast) and maps exception types to toast text. Coroutine
 * cancellation is rethrown rather than converted.
 */
package com.gallarix.user.http

import com.alibaba.fastjson.JSONException
import com.blankj.utilcode.util.BusUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.gallarix.user.http.retrofit.RetrofitManager
import com.gallarix.user.model.HttpResponse
import com.gallarix.user.util.UserUtil
import com.gallarix.user.util.Util
import java.net.ConnectException
import java.net.ProtocolException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.concurrent.CancellationException
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.HttpException

/**
 * Success is returned when the response code is 1 or isAlwaysReturn is true; otherwise a Failure
 * carrying the server code and message is returned.
 */
suspend fun httpRequest(
    isShowLoading: Boolean = false,
    loadingStr:String = "加载中....",
    methodUrl:String,
    headers: Map<String, Any>? = null,
    params: Map<String, Any>? = null,
    part: MultipartBody.Part?=null,
    body: RequestBody? = null,
    requestMode:Int = 2, //1 get，2 post，3 文件上传，5 body，6 文件+参数，其他 文件+参数
    isAlwaysReturn:Boolean = false
): RequestResult {
    // Shown before the try, so the dismiss in finally also runs on early returns, failures and
    // rethrown cancellation.
    if (isShowLoading)Util.withTopActivity {
        it.showLoading(loadingStr)
    }
    try {

        val response: HttpResponse =  when {
            requestMode == 1 -> {// get
                // An empty map and null both take the overload without a map.
                if (params.isNullOrEmpty()) { // 如果Map<String, Object> params == null
                    RetrofitManager.service.getRequest(methodUrl)
                } else {
                    RetrofitManager.service.getRequest(methodUrl, params)
                }
            }
            requestMode == 2 -> {//post
                if (params.isNullOrEmpty()) { // 如果Map<String, Object> params == null
                    RetrofitManager.service.postRequest(methodUrl)
                } else {
                    // Headers are only sent in POST mode with non-empty params; every other path
                    // ignores them.
                    if (headers.isNullOrEmpty()){
                        RetrofitManager.service.postRequest(methodUrl, params)
                    }else{
                        RetrofitManager.service.postRequest(methodUrl,headers, params)
                    }
                }
            }

            requestMode == 3 -> {//文件上传
                // This early return still triggers finally; code -1 makes handleException toast
                // the message.
                if (part == null) {
                    val result = RequestResult.Failure(-1, "上传MultipartBody.Part不能为null")
                    handleException(result)
                    return result
                }
                RetrofitManager.service.uploadFile(methodUrl, part)
            }
            requestMode == 5 -> {//json body
                // Mode 5 without a body falls back to a plain GET with no params.
                if (null != body) {
                    RetrofitManager.service.postRequest(methodUrl, body)
                }else{
                    RetrofitManager.service.getRequest(methodUrl)
                }
            }
            requestMode == 6 -> {//文件上传
                // Unlike the fallback branch, an empty params map is accepted here.
                if (part ==null || params == null) {
                    val result = RequestResult.Failure(-1, "上传MultipartBody.Part不能为null")
                    handleException(result)
                    return result
                }
                RetrofitManager.service.uploadFile(methodUrl, params, part)
            }
            else -> {//其他
                if (params.isNullOrEmpty() || part ==null) {
                    val result = RequestResult.Failure(-1, "上传参数不能为null或空")
                    handleException(result)
                    return result
                }
                RetrofitManager.service.uploadFile(methodUrl, params, part)
            }
        }
        // Example: code 1 gives Success; code -2 gives Failure(-2, msg) and a logout, unless
        // isAlwaysReturn is set, in which case Success is returned and handleException is never
        // called.
        if (response.code == 1 || isAlwaysReturn) {
            return RequestResult.Success(response)
        } else {
            // A null msg becomes the string "null", which the -1 branch does not toast.
            val result = RequestResult.Failure(response.code, response.msg.toString())
            handleException(result)
            return result
        }

    } catch (e: Throwable) {
        // Rethrown so cancellation ends the coroutine instead of being toasted as an error.
        if (e is CancellationException) throw e
        // Every other thrown error becomes code -1, so the -1 branch toasts its raw message; a null
        // message becomes the string "null", which that branch filters out.
        val result = RequestResult.Failure(-1, e.message.toString())
        handleException(result, e)
        return result
    } finally {
        if (isShowLoading)Util.withTopActivity { it.dismissLoading() }
    }
}


/**
 * Returns true only when an exception was passed. For a thrown error, both the raw-message toast
 * from the -1 branch and the mapped toast below are requested.
 */
private fun handleException(result: RequestResult.Failure, errorInfo: Throwable? = null): Boolean {
    LogUtils.e("handleException : ${result.code}=====${result.message}")
    // Codes other than -9, -2 and -1 are only logged.
    when (result.code) {
        -9 -> {
            BusUtils.post("smsCode")
        }
        -2 -> {
            UserUtil.logout()
        }
        -1 -> {
            if (result.message != "数据刷新中,请稍后" && result.message != "null") {
                ToastUtils.showShort(result.message)
            }
        }
    }
    if (errorInfo==null)return false
    var msg = when {
        errorInfo is HttpException -> {
            // An HttpException whose message has this text maps to a network hint; otherwise its
            // message() text is shown.
            if (errorInfo.message!!.contains("Unsatisfiable Request")){
                "请检查网络状态"
            }else{
                errorInfo.message()
            }
        }
        errorInfo is ConnectException || errorInfo is UnknownHostException -> {
            "当前网络连接异常，请检查网络"
        }
        errorInfo is SocketTimeoutException -> {
            "网络请求超时，请稍后再试"
        }
        errorInfo is ProtocolException -> {
            "网络协议错误，请检查网络"
        }
        errorInfo is JSONException -> {
            "解析异常，请检查"
        }
        else -> {
            ""
        }
    }
    // Unmapped exception types give an empty string, so no second toast is requested.
    if (!msg.isNullOrEmpty()) {
        ToastUtils.showShort(msg)
    }
    return true
}
