/*
 * Collects the app's consultation, chat, prescription, questionnaire-form and video-call server
 * calls in one singleton, plus helpers that sign a request for a chat-token service. Most suspend
 * methods build their input in one of three ways: a parameter map from ParamsBuilder, prepared
 * JSON text wrapped as a UTF-8 JSON request body, or a file part from UploadFileUtil. Each then
 * hands that input, a path and sometimes a requestMode to httpRequest. Every method except
 * joinRoom turns Success into its HttpResponse data and Failure into null, so callers cannot tell
 * one failure from another. LogInRongIM chains getTimestamp, getRandom, shaEncrypt and bytes2Hex
 * to produce its signed headers.
 */
package com.gallarix.user.repository

import com.alibaba.fastjson.JSON
import com.gallarix.user.common.ApiServices
import com.gallarix.user.http.RequestResult
import com.gallarix.user.http.httpRequest
import com.gallarix.user.http.retrofit.HeaderBuilder
import com.gallarix.user.http.retrofit.ParamsBuilder
import com.gallarix.user.http.util.UploadFileUtil
import com.gallarix.user.model.HttpResponse
import com.gallarix.user.model.WzSubmit
import java.io.File
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.Calendar
import java.util.Random
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody

object AskRepository {

    /**
     * Type 0 means no type filter, so only H5ORDOC=0 is sent. For type 3 the key type=3 is added
     * after build(); this works because build() returns a map that accepts indexed assignment.
     */
    suspend fun getAskHead(type: Int): HttpResponse? {
        val params = ParamsBuilder.clearParams().addParams("H5ORDOC", 0).build()
        if (type != 0) {
            params["type"] = type
        }

        val result = httpRequest(
            methodUrl = "/Ask/getAskHeadApp",
            params = params
        )
        // This when has no else branch, so it compiles only while RequestResult is limited to
        // these two cases. The same Success-to-data, Failure-to-null mapping recurs in nearly
        // every method below.
        return when (result) {
            is RequestResult.Success -> result.data
            is RequestResult.Failure -> null
        }
    }

    suspend fun getAskHeadId(iuid: String): HttpResponse? {
        val params = ParamsBuilder.clearParams().addParams("iuid", iuid).build()
        val result = httpRequest(
            methodUrl = "/Ask/getAskHeadByIdApp",
            params = params
        )
        return when (result) {
            is RequestResult.Success -> result.data
            is RequestResult.Failure -> null
        }
    }

    /**
     * 获取医囑单（处方）
     */
    suspend fun getAskDrugByAskId(iuid: String): HttpResponse? {
        // The id is sent under the key askId, not iuid as in getAskHeadId and getAskHeadByPay.
        val params = ParamsBuilder.clearParams().addParams("askId", iuid).build()
        val result = httpRequest(
            methodUrl = "/Prescription/getAskDrugByAskIdApp",
            params = params
        )
        return when (result) {
            is RequestResult.Success -> result.data
            is RequestResult.Failure -> null
        }
    }

    /**
     * 获取医囑单（处方）支付金额
     */
    suspend fun getAskHeadByPay(iuid: String): HttpResponse? {
        val params = ParamsBuilder.clearParams().addParams("iuid", iuid).build()
        val result = httpRequest(
            methodUrl = "/Ask/getAskHeadByPay",
            params = params
        )
        return when (result) {
            is RequestResult.Success -> result.data
            is RequestResult.Failure -> null
        }
    }
    /**
     * 处方-更新优惠券
     */
    suspend fun updateAskByCounponId(askid: String,coupons_id: String): HttpResponse? {
        // Both ids go as plain parameters under the keys askid and coupons_id, exactly as spelled
        // here.
        val params = ParamsBuilder.clearParams().addParams("askid", askid).addParams("coupons_id",coupons_id).build()
        val result = httpRequest(
            methodUrl = "/ask/updateAskByCounponId",
            params = params
        )
        return when (result) {
            is RequestResult.Success -> result.data
            is RequestResult.Failure -> null
        }
    }

    suspend fun getDrugheadPay(iuid: String,mAddressId:String =""): HttpResponse? {
        // The drug id goes under drug_id. add_iuid is always added, even with the default empty
        // address id, so the key is present in every request.
        val params = ParamsBuilder.clearParams().addParams("drug_id", iuid).addParams("add_iuid", mAddressId).build()
        val result = httpRequest(
            methodUrl = "/Ask/getDrugheadPay",
            params = params
        )
        return when (result) {
            is RequestResult.Success -> result.data
            is RequestResult.Failure -> null
        }
    }
    /**
     * 上传图像
     */
    suspend fun fileName(path: String): HttpResponse? {
        // Unlike the chat uploads, this upload asks for a loading indicator and uses requestMode 3
        // with only a file part and no parameter map. The part keeps UploadFileUtil's default
        // media type, while sendVoice passes audio/wav.
        val multipartBody = UploadFileUtil.fileToMultipartBody(File(path))
        val result = httpRequest(
            isShowLoading = true,
            loadingStr = "图片上传中...",
            methodUrl = "/Ask/fileNameApp",
            part = multipartBody,
            requestMode = 3
        )
        return when (result) {
            is RequestResult.Success -> result.data
            is RequestResult.Failure -> null
        }
    }

    /**
     * 开诊
     *
     */
    suspend fun addAskHead(content: String): HttpResponse? {
        // content must already be JSON text. It is sent unchanged with a UTF-8 JSON media type,
        // and nothing here validates it.
        val requestBody = content.toRequestBody("application/json;charset=utf-8".toMediaTypeOrNull())
        val result = httpRequest(
            methodUrl = "/api/v1/Ask/addAskHead",
            body = requestBody,
            requestMode = 5
        )
        return when (result) {
            is RequestResult.Success -> result.data
            is RequestResult.Failure -> null
        }
    }

    /**
     * 提交预问诊
     */
    suspend fun postAsk(content: String): HttpResponse? {
        val requestBody = content.toRequestBody("application/json;charset=utf-8".toMediaTypeOrNull())
        // This path has no leading slash while many others have one. Nothing here normalizes that;
        // the string reaches httpRequest exactly as written.
        val result = httpRequest(
            methodUrl = "api/q1/ask",
            body = requestBody,
            requestMode = 5
        )
        return when (result) {
            is RequestResult.Success -> result.data
            is RequestResult.Failure -> null
        }
    }

    /**
     * 获取IM聊天记录
     */
    suspend fun askChat(session_id: String, page: Int): HttpResponse? {
        // The page size is fixed at 10. page is passed through unchanged, so whether counting
        // starts at 0 or 1 is set by the caller.
        val params = ParamsBuilder.clearParams()
            .addParams("H5ORDOC", 0)
            .addParams("session_id", session_id)
            .addParams("page", page)
            .addParams("size", 10)
            .build()

        val result = httpRequest(
            methodUrl = "/Chat/getAskChat",
            params = params
        )
        return when (result) {
            is RequestResult.Success -> result.data
            is RequestResult.Failure -> null
        }
    }

    /**
     * 发送图片
     */
    suspend fun sendPictures(
        toUserId: String,
        session_id: String,
        path: String
    ): HttpResponse? {
        // H5ORDOC is 2 when the recipient id is exactly six characters long and 0 otherwise. For
        // example, touserid "123456" gives 2, while "12345" or "1234567" gives 0. sendVoice uses
        // the same rule; sendProduct and sendMessage always send 0.
        val params = ParamsBuilder.clearParams()
            .addParams("H5ORDOC", if (toUserId.length == 6) 2 else 0)
            .addParams("touserid", toUserId)
            .addParams("session_id", session_id)
            .build()

        // The file part is built after the parameter map, and both travel in one requestMode 4
        // call, so the ids and the image arrive in the same request.
        val multipartBody = UploadFileUtil.fileToMultipartBody(File(path))
        val result = httpRequest(
            loadingStr = "图片上传中...",
            methodUrl = "/Chat/sendPictures",
            params = params,
            part = multipartBody,
            requestMode = 4
        )
        return when (result) {
            is RequestResult.Success -> result.data
            is RequestResult.Failure -> null
        }
    }

    /**
     * 发送语音
     */
    suspend fun sendVoice(
        toUserId: String,
        session_id: String,
        path: String
    ): HttpResponse? {
        val params = ParamsBuilder.clearParams()
            .addParams("H5ORDOC", if (toUserId.length == 6) 2 else 0)
            .addParams("touserid", toUserId)
            .addParams("session_id", session_id)
            .build()
        // audio/wav is set as the part's media type whatever the recorded file actually contains.
        val multipartBody = UploadFileUtil.fileToMultipartBody(File(path), "audio/wav")
        val result = httpRequest(
            methodUrl = "/Chat/sendVoiceFile",
            params = params,
            part = multipartBody,
            requestMode = 4
        )
        return when (result) {
            is RequestResult.Success -> result.data
            is RequestResult.Failure -> null
        }
    }

    /**
     * 发送用药
     */
    suspend fun sendProduct(
        toUserId: String,
        session_id: String,
        product_id: String
    ): HttpResponse? {
        // chat_note is sent with an empty value, so a product message carries no text beside
        // product_id.
        val params = ParamsBuilder.clearParams()
            .addParams("H5ORDOC", 0)
            .addParams("touserid", toUserId)
            .addParams("session_id", session_id)
            .addParams("chat_note", "")
            .addParams("product_id", product_id)
            .build()

        val result = httpRequest(
            isShowLoading = false,
            methodUrl = "/Chat/sendProductMessage",
            params = params
        )
        return when (result) {
            is RequestResult.Success -> result.data
            is RequestResult.Failure -> null
        }
    }

    /**
     * 发送消息
     */
    suspend fun sendMessage(
        toUserId: String,
        session_id: String,
        note: String
    ): HttpResponse? {
        val params = ParamsBuilder.clearParams()
            .addParams("H5ORDOC", 0)
            .addParams("touserid", toUserId)
            .addParams("session_id", session_id)
            .addParams("chat_note", note)
            .build()

        val result = httpRequest(
            isShowLoading = false,
            methodUrl = "/Chat/sendMessage",
            params = params
        )
        return when (result) {
            is RequestResult.Success -> result.data
            is RequestResult.Failure -> null
        }
    }
    /**
     * IM 发送地址到后台接口
     */
    suspend fun sendAddress(address: String): HttpResponse? {
        // The address arrives as JSON text and is forwarded unchanged without a loading indicator,
        // like the other IM sends.
        val requestBody = address.toRequestBody("application/json;charset=utf-8".toMediaTypeOrNull())
        val result = httpRequest(
            isShowLoading = false,
            methodUrl = "/api/q1/chat/user_send",
            body = requestBody,
            requestMode = 5
        )
        return when (result) {
            is RequestResult.Success -> result.data
            is RequestResult.Failure -> null
        }
    }
    /**
     * IM 发送问卷到后台接口
     */
    suspend fun sendWz(id:String, content: String): HttpResponse? {
        // The form id goes into the path. formsLog1 posts to the same path but prefixes
        // ApiServices.baseUrl itself and serializes a WzSubmit list instead of taking prepared
        // text.
        val requestBody = content.toRequestBody("application/json;charset=utf-8".toMediaTypeOrNull())
        val result = httpRequest(
            isShowLoading = false,
            methodUrl = "/api/qu1/forms/log/$id",
            body = requestBody,
            requestMode = 5
        )
        return when (result) {
            is RequestResult.Success -> result.data
            is RequestResult.Failure -> null
        }
    }

    /**
     * IM聊天接口
     */
    suspend fun sendUserMessage(content: String): HttpResponse? {
        val requestBody = content.toRequestBody("application/json;charset=utf-8".toMediaTypeOrNull())
        val result = httpRequest(
            methodUrl = "/api/q1/chat/user",
            body = requestBody,
            requestMode = 5
        )
        return when (result) {
            is RequestResult.Success -> result.data
            is RequestResult.Failure -> null
        }
    }
    /**
     * 添加常用语
     */
    suspend fun addLanguage(content: String): HttpResponse? {
        // Only adding sends H5ORDOC=0; the delete and update calls below send just iuid and the
        // text.
        val params = ParamsBuilder.clearParams()
            .addParams("H5ORDOC", 0)
            .addParams("textContent", content)
            .build()

        val result = httpRequest(
            isShowLoading = false,
            methodUrl = "/Ask/addCommonLanguage",
            params = params
        )
        return when (result) {
            is RequestResult.Success -> result.data
            is RequestResult.Failure -> null
        }
    }

    /**
     * 删除常用语
     */
    suspend fun deleteLanguage(iuid: String): HttpResponse? {
        val params = ParamsBuilder.clearParams()
            .addParams("iuid", iuid)
            .build()

        val result = httpRequest(
            isShowLoading = false,
            methodUrl = "/Ask/deleteCommonLanguage",
            params = params
        )
        return when (result) {
            is RequestResult.Success -> result.data
            is RequestResult.Failure -> null
        }
    }

    /**
     * 编辑常用语
     */
    suspend fun updateLanguage(iuid: String, content: String): HttpResponse? {
        // Both the entry's iuid and its new textContent are required. The entry is named by iuid,
        // not by its old text.
        val params = ParamsBuilder.clearParams()
            .addParams("iuid", iuid)
            .addParams("textContent", content)
            .build()

        val result = httpRequest(
            isShowLoading = false,
            methodUrl = "/Ask/updateCommonLanguage",
            params = params
        )
        return when (result) {
            is RequestResult.Success -> result.data
            is RequestResult.Failure -> null
        }
    }

    /** 视频通话 加入房间 */
    suspend fun joinRoom(roomid: String, password: String): RequestResult? {
        val params = ParamsBuilder.clearParams()
            .addParams("roomid", roomid)
            .addParams("password", password)
            .build()

        val result = httpRequest(
            isShowLoading = false,
            methodUrl = "api/v1/Videomeet/Login2",
            params = params
        )
        // Unlike the rest, this returns the whole RequestResult on success rather than its data. A
        // non-null return is therefore always a Success, and failure still yields null.
        return when (result) {
            is RequestResult.Success -> result
            is RequestResult.Failure -> null
        }
    }

    /** 获取常用语 */
    suspend fun commonLanguage(): HttpResponse? {
        val params = ParamsBuilder.clearParams()
            .addParams("H5ORDOC", 0)
            .build()

        val result = httpRequest(
            isShowLoading = false,
            methodUrl = "/Ask/getCommonLanguageApp",
            params = params
        )
        return when (result) {
            is RequestResult.Success -> result.data
            is RequestResult.Failure -> null
        }
    }


    /** 更新Session全部已读 */
    suspend fun updateReadBySession(session_id: String): HttpResponse? {
        val params = ParamsBuilder.clearParams()
            .addParams("session_id", session_id)
            .build()

        val result = httpRequest(
            isShowLoading = false,
            methodUrl = "/Chat/updateReadBySession",
            params = params
        )
        return when (result) {
            is RequestResult.Success -> result.data
            is RequestResult.Failure -> null
        }
    }


    suspend fun readChat(chat_id: String): HttpResponse? {
        val params = ParamsBuilder.clearParams()
            .addParams("chat_id", chat_id)
            .build()

        // This read call uses the api/q1 chat path with requestMode 1 and a chat_id, while the
        // session-wide reads use the /Chat path with the default mode.
        val result = httpRequest(
            isShowLoading = false,
            methodUrl = "/api/q1/chat/read",
            params = params,
            requestMode = 1
        )
        return when (result) {
            is RequestResult.Success -> result.data
            is RequestResult.Failure -> null
        }
    }

    /** 更新Session全部已读 */
    suspend fun updateChat(id: String): HttpResponse? {
        // This sends the same session_id key as updateReadBySession, to the same path plus a
        // trailing slash.
        val params = ParamsBuilder.clearParams()
            .addParams("session_id", id)
            .build()

        val result = httpRequest(
            isShowLoading = false,
            methodUrl = "/Chat/updateReadBySession/",
            params = params
        )
        return when (result) {
            is RequestResult.Success -> result.data
            is RequestResult.Failure -> null
        }
    }

    /** 判断是否显示卡片 */
    suspend fun isreadInfo(): HttpResponse? {
        // H5ORDOC=0 is written into the URL string itself instead of going through ParamsBuilder.
        val result = httpRequest(
            isShowLoading = false,
            methodUrl = "/chat/isReadInfo?H5ORDOC=0",
            requestMode = 1
        )
        return when (result) {
            is RequestResult.Success -> result.data
            is RequestResult.Failure -> null
        }
    }

    /** 判断是否开启快速视频问诊 */
    suspend fun fastAskType(doctorid: String): HttpResponse? {
        // doctorid is placed directly into the query string; no parameter map is built.
        val result = httpRequest(
            isShowLoading = false,
            methodUrl = "/api/v1/ask/fastAskType?doctorid=$doctorid",
            requestMode = 1
        )
        return when (result) {
            is RequestResult.Success -> result.data
            is RequestResult.Failure -> null
        }
    }


    suspend fun getTime(askId: String): HttpResponse? {
        val params = ParamsBuilder.clearParams()
            .addParams("askId", askId)
            .build()

        // getTime, UserCallStart and UserCallEnd share one shape. Each sends only askId with
        // requestMode 1 and no loading indicator, each to its own path.
        val result = httpRequest(
            isShowLoading = false,
            methodUrl = "/api/v1/Ask/getTime",
            requestMode = 1,
            params = params
        )
        return when (result) {
            is RequestResult.Success -> result.data
            is RequestResult.Failure -> null
        }
    }

    suspend fun UserCallStart(askId: String): HttpResponse? {
        val params = ParamsBuilder.clearParams()
            .addParams("askId", askId)
            .build()

        val result = httpRequest(
            isShowLoading = false,
            methodUrl = "/api/v1/Ask/UserCallStart",
            requestMode = 1,
            params = params
        )
        return when (result) {
            is RequestResult.Success -> result.data
            is RequestResult.Failure -> null
        }
    }

    /** 下医囑，资讯信息生成接诊单 */
    suspend fun payInfo(content: String): HttpResponse?{
        // content must already be JSON text describing the order. It goes out unchanged as the
        // request body.
        val requestBody = content.toRequestBody("application/json;charset=utf-8".toMediaTypeOrNull())
        val result = httpRequest(
            methodUrl = "/api/q1/drug/pay-info",
            body = requestBody,
            requestMode = 5
        )
        return when (result) {
            is RequestResult.Success -> result.data
            is RequestResult.Failure -> null
        }
    }

    /** Base64 图片上传*/
    suspend fun updateBase64Image(content: String): HttpResponse?{
        // The Base64 image must already be wrapped in JSON text by the caller; this method does no
        // encoding.
        val requestBody = content.toRequestBody("application/json;charset=utf-8".toMediaTypeOrNull())
        val result = httpRequest(
            methodUrl = "api/img/Base64",
            body = requestBody,
            requestMode = 5
        )
        return when (result) {
            is RequestResult.Success -> result.data
            is RequestResult.Failure -> null
        }
    }

    suspend fun UserCallEnd(askId: String): HttpResponse? {
        val params = ParamsBuilder.clearParams()
            .addParams("askId", askId)
            .build()

        val result = httpRequest(
            isShowLoading = false,
            methodUrl = "/api/v1/Ask/UserCallEnd",
            requestMode = 1,
            params = params
        )
        return when (result) {
            is RequestResult.Success -> result.data
            is RequestResult.Failure -> null
        }
    }

    /** 判断是否开启快速视频问诊 */
    suspend fun getFastask(): HttpResponse? {
        val result = httpRequest(
            isShowLoading = false,
            methodUrl = "api/q1/ask/getfast-ask",
            requestMode = 1
        )
        return when (result) {
            is RequestResult.Success -> result.data
            is RequestResult.Failure -> null
        }
    }

    suspend fun checkPatient(patientid: String): HttpResponse? {
        // The patient id is the only parameter and is sent with requestMode 1.
        val params = ParamsBuilder.clearParams()
            .addParams("patientid", patientid)
            .build()

        val result = httpRequest(
            isShowLoading = false,
            methodUrl = "api/q1/ask/check-patient",
            requestMode = 1,
            params = params
        )
        return when (result) {
            is RequestResult.Success -> result.data
            is RequestResult.Failure -> null
        }
    }

    /**
     * size defaults to 10, which matches the fixed page size in askChat.
     */
    suspend fun askTab(type: Int,page:Int,size:Int=10 ): HttpResponse? {
        val params = ParamsBuilder.clearParams()
            .addParams("type", type)
            .addParams("page", page)
            .addParams("size", size)
            .build()

        val result = httpRequest(
            isShowLoading = false,
            methodUrl = "api/q1/ask/tab",
            requestMode = 1,
            params = params
        )
        return when (result) {
            is RequestResult.Success -> result.data
            is RequestResult.Failure -> null
        }
    }

    suspend fun formsLog(id: String): HttpResponse? {
        // Unlike the relative paths above, this call builds the full address from
        // ApiServices.baseUrl plus the form id.
        val result = httpRequest(
            methodUrl = "${ApiServices.baseUrl}/api/qu1/forms/log/${id}",
            requestMode = 1
        )
        return when (result) {
            is RequestResult.Success -> result.data
            is RequestResult.Failure -> null
        }
    }

    suspend fun formsLog1(id:String, list:ArrayList<WzSubmit>): HttpResponse? {
        val mediaType = "application/json; charset=utf-8".toMediaTypeOrNull()
        // fastjson serializes the list, so the body's field names follow WzSubmit as fastjson
        // reads it. An empty list produces the text [].
        val body = JSON.toJSONString(list)
        val requestBody = body.toRequestBody(mediaType)
        val result = httpRequest(
            methodUrl = "${ApiServices.baseUrl}/api/qu1/forms/log/${id}",
            requestMode = 5,
            body = requestBody
        )
        return when (result) {
            is RequestResult.Success -> result.data
            is RequestResult.Failure -> null
        }
    }

    /**
     * It can be read anywhere but assigned only inside this object. It is a full address, so
     * LogInRongIM passes it as methodUrl as is.
     */
    var rongUrl = "https://api-cn.ronghub.com/user/getToken.json"
        private set

    /**
     * Calendar's time in milliseconds since the Unix epoch, returned as unpadded decimal text.
     * LogInRongIM hashes this same string and also sends it as the Timestamp header.
     */
    fun getTimestamp():String{
        val time = Calendar.getInstance()
        return "${time.time.time}"
    }

    /**
     * Hashes the string's UTF-8 bytes (Kotlin's default for toByteArray) with SHA-1 and returns 40
     * lowercase hex characters, two per digest byte. Null is returned only when the runtime has no
     * SHA-1 provider.
     */
    fun shaEncrypt(strSrc: String): String? {
        return try {
            val sha = strSrc.toByteArray()
            val instance = MessageDigest.getInstance("SHA-1")
            instance.update(sha) // 使用指定的字节更新摘要
            val result = instance.digest() //hash算法加密字符串 ，返回的是byte数组
            bytes2Hex(result) // 十进制的byte字符串转十六进制的字符串
        } catch (e: NoSuchAlgorithmException) {
            null
        }
    }
    fun bytes2Hex(bts: ByteArray): String {
        var des = ""
        var tmp: String? = null
        for (i in bts.indices) {
            // Kotlin bytes are signed, so masking with 0xFF keeps only the low eight bits. Byte -1
            // becomes 255 and prints "ff" rather than "ffffffff".
            tmp = Integer.toHexString(bts[i].toInt() and 0xFF)
            // Values below 16 give a single hex digit and need a leading zero: byte 10 becomes
            // "a", padded to "0a". Without this step the hex would come out shorter and no longer
            // line up byte for byte.
            if (tmp.length == 1) {
                des += "0"
            }
            des += tmp
        }
        return des
    }

    fun getRandom():Int{
        // The result is 0 to 999 inclusive, from a new Random on each call. It is not zero-padded,
        // so 7 is both hashed and sent as "7".
        return Random().nextInt(1000)
    }
    /** 融云聊天 生成 token */
    suspend fun LogInRongIM(userId: String,name:String,portraitUri:String): HttpResponse? {
        // The timestamp and nonce are computed once, and these same values feed both the signature
        // and the headers. Recomputing either one for the headers would make the headers disagree
        // with what was hashed.
        val timestamp = getTimestamp()
        val nonce = getRandom()
        // 签名 = SHA1(App Secret + 时间戳 + 随机数)
        val signature = shaEncrypt("YOUR_RONG_APP_SECRET" + timestamp + nonce)
        // The headers carry the key, the nonce (added as an Int) and the timestamp and signature
        // as strings.
        val headers = HeaderBuilder.clearHeader()
            .addHeaders("App-Key", "YOUR_RONG_APP_KEY")
            .addHeaders("Nonce", nonce)
            .addHeaders("Timestamp", timestamp + "")
            .addHeaders("Signature", signature + "")
            .build()
        // userId, name and portraitUri go as ordinary parameters alongside the signed headers.
        val params = ParamsBuilder.clearParams()
            .addParams("userId", userId)
            .addParams("name", name)
            .addParams("portraitUri", portraitUri)
            .build()
        // This is the only method in the object that passes its own headers to httpRequest.
        val result = httpRequest(
            isShowLoading = false,
            methodUrl = rongUrl,
            headers = headers,
            params = params
        )
        return when (result) {
            is RequestResult.Success -> result.data
            is RequestResult.Failure -> null
        }
    }
}
