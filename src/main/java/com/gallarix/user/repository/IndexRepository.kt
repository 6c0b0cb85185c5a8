/*
 * Wraps backend endpoints as suspend functions that each return the response body or null. Each
 * function that sends parameters starts a chain with ParamsBuilder.clearParams(), adds its
 * arguments under fixed keys and builds the map. It then calls httpRequest with an endpoint path
 * and optional flags. Every function unwraps the RequestResult the same way: Success yields its
 * data and Failure yields null. Callers therefore cannot tell a failed request from a successful
 * one whose data is null, and they get no error detail from this object.
 */
package com.gallarix.user.repository

import com.gallarix.user.MyApp
import com.gallarix.user.http.RequestResult
import com.gallarix.user.http.httpRequest
import com.gallarix.user.http.retrofit.ParamsBuilder
import com.gallarix.user.model.HttpResponse

/**
 * 基础功能
 */
object IndexRepository {
    /**
     * The phone number is the only parameter and is sent under the key "phone". A null return only
     * means the request ended in Failure, because the failure reason is dropped here.
     */
    suspend fun getCode(phone: String): HttpResponse? {
        val params = ParamsBuilder.clearParams().addParams("phone", phone).build()
        return when (val result = httpRequest(methodUrl = "/api/v1/Account/sendSms", params = params)) {
            is RequestResult.Success -> result.data
            is RequestResult.Failure -> null
        }
    }

    suspend fun loginRegister(
        userName: String,
        smscode: String,
        unionId: String?,
        type: String
    ): HttpResponse? {
        var url = "/mine/Login_register"
        // The three shared parameters are added before the unionId check, so both login endpoints
        // receive userName, sms_code and type.
        val builder = ParamsBuilder.clearParams()
            .addParams("userName", userName)
            .addParams("sms_code", smscode)
            .addParams("type", type)
        // WeChat login goes to its own endpoint
        unionId?.let {
            // A non-null unionId also changes the parameter set. With unionId "abc" the request
            // carries four parameters, including unionid=abc. With unionId null it carries only
            // the three shared ones and goes to the default path.
            builder.addParams("unionid", it)
            url = "/mine/weiXinLoginUserApp"
        }
        // Among these functions, only this call passes a loadingStr to httpRequest.
        return when (val result = httpRequest(
            loadingStr = "登录/注册中...",
            methodUrl = url,
            params = builder.build()
        )) {
            is RequestResult.Success -> result.data
            is RequestResult.Failure -> null
        }
    }

    suspend fun projectClass(index: String): HttpResponse? {
        // The argument index is sent under the key "type", not under a key named index.
        val params = ParamsBuilder.clearParams().addParams("type", index).build()
        return when (val result = httpRequest(methodUrl = "/Index/finProduct_theclass", params = params)) {
            is RequestResult.Success -> result.data
            is RequestResult.Failure -> null
        }
    }

    suspend fun hosptialAll(): HttpResponse? =
        when (val result = httpRequest(methodUrl = "/index/getSettledinByAll")) {
            is RequestResult.Success -> result.data
            is RequestResult.Failure -> null
        }

    suspend fun search(value: String, type: String, pageNo: Int, size: Int = 10): HttpResponse? {
        // With size left at its default, search("x", "1", 2) sends value=x, type=1, pageNo=2 and
        // size=10. pageNo and size are added as Ints.
        val params = ParamsBuilder.clearParams()
            .addParams("value", value)
            .addParams("type", type)
            .addParams("pageNo", pageNo)
            .addParams("size", size)
            .build()
        return when (val result = httpRequest(methodUrl = "/api/v1.0/bff/search/user_search", params = params)) {
            is RequestResult.Success -> result.data
            is RequestResult.Failure -> null
        }
    }

    suspend fun doctorAll(): HttpResponse? =
        when (val result = httpRequest(methodUrl = "/index/getDoctorByAll")) {
            is RequestResult.Success -> result.data
            is RequestResult.Failure -> null
        }

    suspend fun findProject1(): HttpResponse? =
        when (val result = httpRequest(methodUrl = "/Index/finProject_bigclass")) {
            is RequestResult.Success -> result.data
            is RequestResult.Failure -> null
        }

    suspend fun findProject2(id: String): HttpResponse? {
        // The id argument is sent under the key "type", the same key that projectClass uses.
        val params = ParamsBuilder.clearParams().addParams("type", id).build()
        return when (val result = httpRequest(methodUrl = "/index/finProject_theclass", params = params)) {
            is RequestResult.Success -> result.data
            is RequestResult.Failure -> null
        }
    }

    suspend fun getHospitalByHot(): HttpResponse? =
        when (val result = httpRequest(methodUrl = "/index/getHospitalByHot")) {
            is RequestResult.Success -> result.data
            is RequestResult.Failure -> null
        }

    /**
     * Passes requestMode = 1 (GET), like the other shop, vip and user index reads.
     */
    suspend fun getShopIndex(): HttpResponse? =
        when (val result = httpRequest(methodUrl = "/api/g1/shop/get_shop_index", requestMode = 1)) {
            is RequestResult.Success -> result.data
            is RequestResult.Failure -> null
        }

    suspend fun getHospitalByIUID(iuid: String): HttpResponse? {
        // The key is the uppercase "IUID", while the Kotlin parameter is the lowercase iuid.
        val params = ParamsBuilder.clearParams().addParams("IUID", iuid).build()
        return when (val result = httpRequest(methodUrl = "/index/getHospitalByIUID", params = params)) {
            is RequestResult.Success -> result.data
            is RequestResult.Failure -> null
        }
    }

    suspend fun getMember(buy: Int): HttpResponse? {
        // buy is added as an Int. This request uses requestMode = 1 together with the parameter
        // map.
        val params = ParamsBuilder.clearParams().addParams("buy", buy).build()
        return when (val result = httpRequest(methodUrl = "/api/qu1/vip/index", params = params, requestMode = 1)) {
            is RequestResult.Success -> result.data
            is RequestResult.Failure -> null
        }
    }

    suspend fun getVersion(deviceid: String, model: String): HttpResponse? {
        // the_class and docflag are fixed at "and" and "0" for every call. Only deviceid, model
        // and client_ver depend on the caller or the device.
        val builder = ParamsBuilder.clearParams()
            .addParams("the_class", "and")
            .addParams("docflag", "0")
            .addParams("deviceid", deviceid)
            .addParams("model", model)
        // The version name is read from the installed package on each call, so client_ver always
        // matches the running build. For example, a build named "2.3.1" sends client_ver=2.3.1.
        val versionName: String = MyApp.getInstance().packageManager
            .getPackageInfo(MyApp.getInstance().packageName, 0).versionName
        // client_ver is added after the builder already holds the four other parameters, and only
        // then is the map built.
        val params = builder.addParams("client_ver", versionName).build()
        return when (val result = httpRequest(methodUrl = "/index/getVersion", params = params)) {
            is RequestResult.Success -> result.data
            is RequestResult.Failure -> null
        }
    }

    suspend fun userIndex(): HttpResponse? =
        when (val result = httpRequest(methodUrl = "/api/qu1/user-index", requestMode = 1)) {
            is RequestResult.Success -> result.data
            is RequestResult.Failure -> null
        }

    suspend fun promotionNewuser(): HttpResponse? =
        when (val result = httpRequest(methodUrl = "/api/q1/promotion/newuser", requestMode = 1)) {
            is RequestResult.Success -> result.data
            is RequestResult.Failure -> null
        }

    /**
     * signIn and addPoint pass true as the first positional argument to httpRequest and send no
     * parameter map.
     */
    suspend fun signIn(): HttpResponse? =
        when (val result = httpRequest(true, methodUrl = "/api/qu1/vip/sign_in")) {
            is RequestResult.Success -> result.data
            is RequestResult.Failure -> null
        }

    suspend fun addPoint(): HttpResponse? =
        when (val result = httpRequest(true, methodUrl = "/api/qu1/vip/add_point")) {
            is RequestResult.Success -> result.data
            is RequestResult.Failure -> null
        }

    suspend fun vipPayinfo(cardid: String): HttpResponse? {
        val params = ParamsBuilder.clearParams().addParams("cardid", cardid).build()
        // Combines the leading true argument with requestMode = 1, as vipDraw does.
        return when (val result = httpRequest(
            true,
            methodUrl = "/api/qu1/vip/vip_payinfo",
            params = params,
            requestMode = 1
        )) {
            is RequestResult.Success -> result.data
            is RequestResult.Failure -> null
        }
    }

    suspend fun vipDraw(key: String): HttpResponse? {
        // The key argument is sent under the key "key", and the call uses the same flags as
        // vipPayinfo.
        val params = ParamsBuilder.clearParams().addParams("key", key).build()
        return when (val result = httpRequest(
            true,
            methodUrl = "/api/qu1/vip/draw",
            params = params,
            requestMode = 1
        )) {
            is RequestResult.Success -> result.data
            is RequestResult.Failure -> null
        }
    }
}
