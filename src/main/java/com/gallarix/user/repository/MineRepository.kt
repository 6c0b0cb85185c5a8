/*
 * Wraps account, address, patient, banner and profile endpoints as suspend calls that all follow
 * one pattern. Each builds an optional parameter map through ParamsBuilder, passes it to
 * httpRequest with an endpoint path and an optional requestMode, body, part or loadingStr, and
 * then unwraps the RequestResult. A Success yields its HttpResponse data and a Failure yields
 * null, so every caller must null-check and cannot learn from here why a request failed. Each
 * method that sends parameters starts its chain with ParamsBuilder.clearParams() and ends it with
 * build(). login and the upload branch of updateUser are the only calls that send a body or part
 * instead of a map.
 */
package com.gallarix.user.repository

import com.alibaba.fastjson.JSON
import com.gallarix.user.http.RequestResult
import com.gallarix.user.http.httpRequest
import com.gallarix.user.http.retrofit.ParamsBuilder
import com.gallarix.user.http.util.UploadFileUtil
import com.gallarix.user.model.HttpResponse
import com.gallarix.user.model.Patient
import java.io.File
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody

/**
 * As a Kotlin object, a single shared instance serves all callers. Its methods are suspend
 * functions, so they must be called from a coroutine or from another suspend function.
 */
object MineRepository {

    /**
     * Sends no parameters and uses requestMode 1. The key reaches the caller only inside the
     * returned HttpResponse, and null means the request failed.
     */
    suspend fun getPublicKey(): HttpResponse? {
        return when (val result = httpRequest(
            methodUrl = "/Mine/getpublickey",
            requestMode = 1
        )) {
            is RequestResult.Success -> result.data
            is RequestResult.Failure -> null
        }
    }

    /**
     * doctor_flag is always sent as the Int 0, and callers cannot choose another value.
     */
    suspend fun getLoginClass(): HttpResponse? {
        val map = ParamsBuilder.clearParams()
            .addParams("doctor_flag", 0)
            .build()
        return when (val result = httpRequest(
            methodUrl = "/index/getLoginClass",
            params = map
        )) {
            is RequestResult.Success -> result.data
            is RequestResult.Failure -> null
        }
    }

    /**
     * content is sent unchanged as the JSON request body with requestMode 5, so the caller must pass
     * an already-encoded JSON string. isAlwaysReturn is passed through to httpRequest.
     */
    suspend fun login(content: String, isAlwaysReturn: Boolean): HttpResponse? {
        // RequestBody.create takes the media type first and the string second, and the string is
        // wrapped as given.
        val body =
            RequestBody.create(
                "application/json;charset=utf-8".toMediaTypeOrNull(), content
            )
        // Unlike most paths here, this one has no leading slash and uses an api/v1 prefix.
        return when (val result = httpRequest(
            methodUrl = "api/v1/Account/Login",
            requestMode = 5,
            body = body,
            isAlwaysReturn = isAlwaysReturn
        )) {
            is RequestResult.Success -> result.data
            is RequestResult.Failure -> null
        }
    }

    /**
     * The password and SMS code are sent as given, with no hashing or checks here. temp is always
     * the Int 1.
     */
    suspend fun RegisterUser(phone: String, sms_code: String, password: String): HttpResponse? {
        val map = ParamsBuilder.clearParams()
            .addParams("phone", phone)
            .addParams("sms_code", sms_code)
            .addParams("password", password)
            .addParams("temp", 1)
            .build()
        return when (val result = httpRequest(
            methodUrl = "/mine/RegisterUser",
            params = map
        )) {
            is RequestResult.Success -> result.data
            is RequestResult.Failure -> null
        }
    }

    /**
     * No params are passed and no requestMode is given, so httpRequest's default mode applies.
     * That default is what separates this call from getAllBannerMall, which uses the same path.
     */
    suspend fun getAllBanner(): HttpResponse? {
        return when (val result = httpRequest(
            methodUrl = "/Mine/getAllBanner"
        )) {
            is RequestResult.Success -> result.data
            is RequestResult.Failure -> null
        }
    }

    /**
     * This calls the same endpoint as getAllBanner but adds the_type and requestMode 1.
     */
    suspend fun   getAllBannerMall(the_type:String): HttpResponse ?{
        val build = ParamsBuilder.clearParams()
            .addParams("the_type", the_type)
            .build()
        return when (val result =  httpRequest(
            methodUrl = "/Mine/getAllBanner",
            params = build,
            requestMode = 1
        )){
            is RequestResult.Success -> result.data
            is RequestResult.Failure -> null
        }
    }



    /**
     * Uses the lowercase /mine path with requestMode 1 and no parameters.
     */
    suspend fun getAShopBanner(): HttpResponse? {
        return when (val result = httpRequest(
            methodUrl = "/mine/getShopBanner",
            requestMode = 1
        )) {
            is RequestResult.Success -> result.data
            is RequestResult.Failure -> null
        }
    }

    suspend fun getBulletin(): HttpResponse? {
        return when (val result = httpRequest(
            methodUrl = "/Mine/getBulletin"
        )) {
            is RequestResult.Success -> result.data
            is RequestResult.Failure -> null
        }
    }

    /**
     * No user identifier is passed from here; only the path is sent.
     */
    suspend fun userAddress(): HttpResponse?{
        return when (val result = httpRequest(
            methodUrl = "/Mine/getUserAddByUserIdApp"
        )) {
            is RequestResult.Success -> result.data
            is RequestResult.Failure -> null
        }
    }

    /**
     * Does the same kind of address lookup as userAddress, but is keyed by iuid and uses a
     * different endpoint.
     */
    suspend fun userAddressIuid(iuid:String): HttpResponse?{
        val map = ParamsBuilder.clearParams()
            .addParams("iuid", iuid)
            .build()
        return when (val result = httpRequest(
            methodUrl = "/Mine/getUserAddByIuidApp",
            params = map
        )) {
            is RequestResult.Success -> result.data
            is RequestResult.Failure -> null
        }
    }

    /**
     * The value of iuid is sent under the key drug_id. For example, getDrugAddress("42", "1") adds
     * drug_id=42 to the map.
     */
    suspend fun getDrugAddress(iuid: String, type: String): HttpResponse? {
        val map = ParamsBuilder.clearParams()
            .addParams("drug_id", iuid)
            .build()
        return when (val result = httpRequest(
            methodUrl = "/Mine/getDrugAddress",
            params = map
        )) {
            is RequestResult.Success -> result.data
            is RequestResult.Failure -> null
        }
    }

    /**
     * Unlike the other lookups, the key here is the upper-case IUID, and type is sent with it.
     */
    suspend fun getAddress(iuid: String, type: String): HttpResponse? {
        val map = ParamsBuilder.clearParams()
            .addParams("IUID", iuid)
            .addParams("type", type)
            .build()
        return when (val result = httpRequest(
            methodUrl = "/Mine/getAddress",
            params = map
        )) {
            is RequestResult.Success -> result.data
            is RequestResult.Failure -> null
        }
    }

    suspend fun updateDrugAddress(
        order_id: String,
        man_name: String,
        man_phone: String,
        province: String,
        city: String,
        zone: String,
        address: String,
        type: String,
    ): HttpResponse? {
        // Each of the eight keys carries the address. prefix, so city goes out as address.city and
        // order_id as address.order_id.
        val map = ParamsBuilder.clearParams()
            .addParams("address.order_id", order_id)
            .addParams("address.man_name", man_name)
            .addParams("address.man_phone", man_phone)
            .addParams("address.province", province)
            .addParams("address.city", city)
            .addParams("address.zone", zone)
            .addParams("address.address", address)
            .addParams("address.type", type)
            .build()
        return when (val result = httpRequest(
            methodUrl = "/Mine/updateDrugAddress",
            params = map
        )) {
            is RequestResult.Success -> result.data
            is RequestResult.Failure -> null
        }
    }

    suspend fun addAddress(
        iuid: String?,
        name: String,
        mobile: String,
        region: String,
        detail: String,
        checked: Boolean
    ): HttpResponse? {
        // mobile is sent under phone, region under cityPicker and detail under theAdd. checked
        // becomes the Int 1 or 0 for defaultFlag.
        val builder = ParamsBuilder.clearParams()
            .addParams("name", name)
            .addParams("phone", mobile)
            .addParams("cityPicker", region)
            .addParams("theAdd", detail)
            .addParams("defaultFlag", if (checked) 1 else 0)
        // A null or empty iuid sends type 0 with no iuid key; any other iuid is added along with
        // type 1. For example, iuid "" gives only type=0, while iuid "7" gives iuid=7 and type=1.
        if (iuid == null || iuid.isEmpty()) {
            builder.addParams("type", 0)
        } else {
            builder.addParams("iuid", iuid)
                .addParams("type", 1)
        }
        // build() runs only after the branch, so the keys it adds are part of the map.
        val map = builder.build()
        return when (val result = httpRequest(
            methodUrl = "/Mine/addUserAddress",
            params = map
        )) {
            is RequestResult.Success -> result.data
            is RequestResult.Failure -> null
        }
    }

    /**
     * Sends the single iuid key to the deteleUserAddress path.
     */
    suspend fun  deteleAddress(iuid: String): HttpResponse?{
        val map = ParamsBuilder.clearParams()
            .addParams("iuid", iuid)
            .build()
        return when (val result = httpRequest(
            methodUrl = "/Mine/deteleUserAddress",
            params = map
        )) {
            is RequestResult.Success -> result.data
            is RequestResult.Failure -> null
        }
    }

    suspend fun myPatient() : HttpResponse?{
        return when (val result = httpRequest(
            methodUrl = "/Mine/getMyPatientApp"
        )) {
            is RequestResult.Success -> result.data
            is RequestResult.Failure -> null
        }
    }

    /**
     * Fetches one patient by iuid, while myPatient above sends no parameters.
     */
    suspend fun getPatient(iuid: String) : HttpResponse?{
        val map = ParamsBuilder.clearParams()
            .addParams("iuid", iuid)
            .build()
        return when (val result = httpRequest(
            methodUrl = "/Mine/getPatientApp",
            params = map
        )) {
            is RequestResult.Success -> result.data
            is RequestResult.Failure -> null
        }
    }

    suspend fun addPatient(patient: Patient) : HttpResponse?{
        // type is the string "0" when patient.iUID is empty and "1" otherwise. addAddress, by
        // contrast, sends Int type values.
        val builder = ParamsBuilder.clearParams()
            .addParams("type",if (patient.iUID.isEmpty()) "0" else "1")
        // fastjson serializes the whole Patient into one JSON string, which is sent as the single
        // patient field. Which properties appear therefore depends on how fastjson handles the
        // Patient class.
        val s = JSON.toJSONString(patient)
        val map = builder.addParams("patient",s)
            .build()
        return when (val result = httpRequest(
            methodUrl = "/Mine/addPatient",
            params = map
        )) {
            is RequestResult.Success -> result.data
            is RequestResult.Failure -> null
        }
    }

    suspend fun findUserinfo(): HttpResponse?{
        return when (val result = httpRequest(
            methodUrl = "/Mine/findUserInfoByIUID"
        )) {
            is RequestResult.Success -> result.data
            is RequestResult.Failure -> null
        }
    }

    /**
     * type is always the Int 0, and both passwords are sent as given under old_password and
     * new_password.
     */
    suspend fun updatePw(oldPw: String, newPw: String): HttpResponse?{
        val map = ParamsBuilder.clearParams()
            .addParams("type", 0)
            .addParams("old_password", oldPw)
            .addParams("new_password", newPw)
            .build()
        return when (val result = httpRequest(
            methodUrl = "/Mine/updateUserInfoPassword",
            params = map
        )) {
            is RequestResult.Success -> result.data
            is RequestResult.Failure -> null
        }
    }

    suspend fun addNote(content: String, mobile: String): HttpResponse? {
        // content is sent under note and mobile under phone.
        val map = ParamsBuilder.clearParams()
            .addParams("note", content)
            .addParams("phone", mobile)
            .build()
        // loadingStr is the text passed to httpRequest while the note is being submitted.
        return when (val result = httpRequest(
            methodUrl = "/Mine/addServiceNote",
            params = map,
            loadingStr = "提交中..."
        )) {
            is RequestResult.Success -> result.data
            is RequestResult.Failure -> null
        }
    }

    /**
     * Uses an /api/q1 path instead of /Mine, and the key is patient_id.
     */
    suspend fun patientDel(patient_id:String): HttpResponse?{
         val map =   ParamsBuilder.clearParams()
           .addParams("patient_id", patient_id)
            .build()
        return when (val result =    httpRequest(
            methodUrl = "/api/q1/patient/del",
            params = map
        )) {
            is RequestResult.Success -> result.data
            is RequestResult.Failure -> null
        }
    }

    /**
     * doc_flag is always 0. This matches getLoginClass's fixed doctor_flag, but under a different
     * key.
     */
    suspend fun newsType() : HttpResponse?{
        val map = ParamsBuilder.clearParams()
            .addParams("doc_flag", 0)
            .build()
        return when (val result = httpRequest(
            methodUrl = "/mine/getNewsTypeByDocflagApp",
            params = map
        )) {
            is RequestResult.Success -> result.data
            is RequestResult.Failure -> null
        }

    }

        /**
         * type is sent as codeType before userName. For example, checks("abc", 2) sends codeType=2
         * and userName=abc.
         */
        suspend fun  checks(userName:String,type:Int): HttpResponse?{
            val map = ParamsBuilder.clearParams()
                .addParams("codeType", type)
                .addParams("userName", userName)
                .build()
            return when (val result = httpRequest(
                methodUrl = "/Mine/checks",
                params = map
            )) {
                is RequestResult.Success -> result.data
                is RequestResult.Failure -> null
            }

        }

    /**
     * pwd is sent under both pwd and pwds, so the two values always match. code is sent under
     * smsCode.
     */
    suspend fun retrievePws(userName: String, pwd: String,code:String) : HttpResponse?{
        val map = ParamsBuilder.clearParams()
            .addParams("userName", userName)
            .addParams("pwd", pwd)
            .addParams("pwds", pwd)
            .addParams("smsCode", code)
            .build()
        return when (val result = httpRequest(
            methodUrl = "/Mine/AppRetrievePws1",
            params = map
        )) {
            is RequestResult.Success -> result.data
            is RequestResult.Failure -> null
        }
    }

         /**
          * H5ORDOC is always the Int 0. No user data is sent beyond this flag.
          */
         suspend fun userOut(): HttpResponse?{
           val map = ParamsBuilder.clearParams()
                .addParams("H5ORDOC", 0)
                .build()
        return when (val result = httpRequest(
            methodUrl = "/Mine/useroutApp",
            params = map
        )) {
            is RequestResult.Success -> result.data
            is RequestResult.Failure -> null
        }
    }

     /**
      * The when subject is the value of whichever branch ran, so the form path and the upload path
      * share one Success/Failure unwrapping and return the same nullable type.
      */
     suspend fun updateUser(param: String,path:String) : HttpResponse?{
            // Only one request is made. A non-empty param is sent as a form field and path is
            // ignored. Only an empty param reads the file at path and sends it as a multipart
            // upload with requestMode 3.
            return when (val result = if (param.isNotEmpty()) {
                val map = ParamsBuilder.clearParams()
                    .addParams("param", param)
                    .build()
                httpRequest(
                    methodUrl = "/Mine/updateUserInfo",
                    params = map
                )
            } else {
                // no text parameter: upload the image file at path instead
                val bodyPart = UploadFileUtil.fileToMultipartBody(File(path))
                // The upload passes its own loadingStr text and uses requestMode 3 with part in
                // place of params.
                httpRequest(
                    methodUrl = "/Mine/updateUserInfo",
                    loadingStr = "图片上传中...",
                    requestMode = 3,
                    part = bodyPart
                )
            }) {
                is RequestResult.Success -> result.data
                is RequestResult.Failure -> null
            }
    }

    /**
     * Sends no parameters; only the path sets it apart from userAddress.
     */
    suspend fun getUserAddressByIuid(): HttpResponse? {
        return when (val result = httpRequest(
            methodUrl = "/Mine/getUserAddressByIuid"
        )) {
            is RequestResult.Success -> result.data
            is RequestResult.Failure -> null
        }
    }

    suspend fun getmyShare(page:Int): HttpResponse?{
        val map = ParamsBuilder.clearParams()
            .addParams("page", page)
            .build()
        // The leading positional true goes to httpRequest's first parameter, whose meaning is set
        // there. page is the only form field, so the caller chooses which page of results is
        // requested.
        return when (val result = httpRequest(
            true,
            methodUrl = "/mine/getmyshare",
            params = map
        )) {
            is RequestResult.Success -> result.data
            is RequestResult.Failure -> null
        }
    }
}
