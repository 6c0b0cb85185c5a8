/*
 * Exposes the consultation, chat, payment, call and scale-logging requests of AskRepository to the
 * UI as callback-style methods. Every method starts a coroutine with BaseViewModel's launch and
 * runs its repository call inside withContext(Dispatchers.IO). It then resumes in the context
 * launch started with and hands a result to the caller's lambda. That result is usually the
 * response's data string, parsed with fastjson into a JSONObject, a JSONArray or a model class. In
 * every method that takes a callback, a null response skips the callback, so a failed request is
 * silent to the caller.
 */
package com.gallarix.user.viewmodel

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.jy.common.base.BaseViewModel
import com.gallarix.user.model.DoctorAsk
import com.gallarix.user.model.HttpResponse
import com.gallarix.user.model.ImMessage
import com.gallarix.user.model.InquiryOrder
import com.gallarix.user.model.Language
import com.gallarix.user.model.MessgeModel
import com.gallarix.user.model.PayResponseInfo
import com.gallarix.user.model.PrescriptionHistoryBean
import com.gallarix.user.model.QuickConsultBean
import com.gallarix.user.model.VoiceCallModel
import com.gallarix.user.model.WzSubmit
import com.gallarix.user.repository.AskRepository

import java.util.ArrayList

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Holds no fields, so requests are independent. Overlapping calls of one method each run and
 * deliver to their own callback, in whatever order their responses complete.
 */
class AskViewModel : BaseViewModel() {
    /**
     * 获取问诊科室
     */
    fun getAskHead(type: Int = 0, function: (JSONArray) -> Unit) {
        // launch comes from BaseViewModel, so that class sets the coroutine's scope, dispatcher
        // and error handling. Only the repository call below is moved off it.
        launch {
            // withContext suspends until the repository returns on the IO pool and then yields
            // that value. The parsing and the callback therefore run back in launch's context, not
            // on IO.
            val response = withContext(Dispatchers.IO) {
                // type is forwarded as given and defaults to 0 when the caller omits it.
                AskRepository.getAskHead(type)
            }
            // Parses data as an untyped JSON array. Malformed data throws inside this coroutine
            // instead of reaching the callback.
            response?.let { function(JSON.parseArray(it.data)) }
        }
    }

    /**
     * 获取问诊单状态
     */
    fun getAskHeadId(iuid: String, function: (JSONObject) -> Unit) {
        launch {
            val response = withContext(Dispatchers.IO) {
                AskRepository.getAskHeadId(iuid)
            }
            // Expects data to be a single JSON object, and the caller reads its fields by key from
            // the JSONObject.
            response?.let { function(JSON.parseObject(it.data)) }
        }
    }

    /**
     * 根据问诊单获取所关联的处方单
     */
    fun getAskDrugByAskId(
        iuid: String,
        function: (MutableList<PrescriptionHistoryBean>) -> Unit
    ) {
        launch {
            val response = withContext(Dispatchers.IO) {
                AskRepository.getAskDrugByAskId(iuid)
            }
            // Typed parse: fastjson maps each array element onto PrescriptionHistoryBean by field
            // name and ignores keys the bean lacks.
            response?.let { function(JSON.parseArray(it.data, PrescriptionHistoryBean::class.java)) }
        }
    }

    /**
     * 支付状态获取
     */
    fun getAskHeadByPay(iuid: String, function: (JSONObject) -> Unit) {
        launch {
            val response = withContext(Dispatchers.IO) {
                AskRepository.getAskHeadByPay(iuid)
            }
            response?.let { function(JSON.parseObject(it.data)) }
        }
    }

    /**
     * 优惠券更新
     */
    fun updateAskByCounponId(
        askid: String,
        coupons_id: String,
        function: (Int) -> Unit
    ) {
        // The callback gets 1 once the coupon update has gone through.
        launch {
            val response = withContext(Dispatchers.IO) {
                AskRepository.updateAskByCounponId(askid, coupons_id)
            }
            // Only the null check matters here. The response body is never read, so any non-null
            // reply counts as success.
            if (response != null) function(1)
        }
    }

    /**
     * 问诊支付信息获取
     */
    fun payInfo(content: String, function: (PayResponseInfo) -> Unit) {
        launch {
            val response = withContext(Dispatchers.IO) {
                AskRepository.payInfo(content)
            }
            // Maps the data object straight onto PayResponseInfo for the caller's payment step.
            response?.let { function(JSON.parseObject(it.data, PayResponseInfo::class.java)) }
        }
    }

    /**
     * 上传base64图片
     */
    fun updateBase64Image(content: String, function: (String) -> Unit) {
        launch {
            val response = withContext(Dispatchers.IO) {
                AskRepository.updateBase64Image(content)
            }
            // Unlike fileName, a null data field also skips the callback. The caller therefore
            // hears nothing, both on failure and on an empty reply.
            response?.data?.let { function(it) }
        }
    }

    /**
     * 获取文件名
     */
    fun fileName(path: String, function: (String) -> Unit) {
        launch {
            val response = withContext(Dispatchers.IO) {
                AskRepository.fileName(path)
            }
            // A non-null response with null data still calls back, passing "". The caller must
            // treat an empty string as having no name.
            response?.let { function(it.data ?: "") }
        }
    }

    /**
     * 问诊单发起
     */
    fun addAskHead(content: String, function: (HttpResponse) -> Unit) {
        launch {
            val response = withContext(Dispatchers.IO) {
                AskRepository.addAskHead(content)
            }
            // Hands over the whole response object unparsed, so the caller can inspect fields
            // beyond data.
            response?.let { function(it) }
        }
    }

    /**
     * 问诊单发起
     */
    fun postAsk(content: String, function: (HttpResponse) -> Unit) {
        launch {
            val response = withContext(Dispatchers.IO) {
                AskRepository.postAsk(content)
            }
            // Same pass-through as addAskHead, but it calls AskRepository.postAsk instead.
            response?.let { function(it) }
        }
    }

    /**
     * 聊天记录获取
     */
    fun askChat(session_id: String, page: Int, function: (MessgeModel) -> Unit) {
        launch {
            val response = withContext(Dispatchers.IO) {
                AskRepository.askChat(session_id, page)
            }
            // page goes to the repository unchanged, and MessgeModel is built from that page's
            // data object.
            response?.let { function(JSON.parseObject(it.data, MessgeModel::class.java)) }
        }
    }

    /**
     * 图片发送
     */
    fun sendPictures(
        toUserId: String, session_id: String, path: String, function: (ImMessage) -> Unit
    ) {
        launch {
            val response = withContext(Dispatchers.IO) {
                AskRepository.sendPictures(toUserId, session_id, path)
            }
            // Parses the reply's data into ImMessage. This method and the next three take the
            // target user, the session and one payload argument, and differ only in the repository
            // call.
            response?.let { function(JSON.parseObject(it.data, ImMessage::class.java)) }
        }
    }

    /**
     * 语音发送
     */
    fun sendVoice(
        toUserId: String, session_id: String,
        path: String, function: (ImMessage) -> Unit
    ) {
        launch {
            val response = withContext(Dispatchers.IO) {
                // path is forwarded as given to the voice upload.
                AskRepository.sendVoice(toUserId, session_id, path)
            }
            response?.let { function(JSON.parseObject(it.data, ImMessage::class.java)) }
        }
    }

    /**
     * 商品发送
     */
    fun sendProduct(
        toUserId: String, session_id: String,
        product_id: String, function: (ImMessage) -> Unit
    ) {
        launch {
            val response = withContext(Dispatchers.IO) {
                // product_id is forwarded in place of a file path.
                AskRepository.sendProduct(toUserId, session_id, product_id)
            }
            response?.let { function(JSON.parseObject(it.data, ImMessage::class.java)) }
        }
    }

    /**
     * 普通消息发送
     */
    fun sendMessage(
        toUserId: String, session_id: String,
        note: String, function: (ImMessage) -> Unit
    ) {
        launch {
            val response = withContext(Dispatchers.IO) {
                // note carries the plain text of the message.
                AskRepository.sendMessage(toUserId, session_id, note)
            }
            response?.let { function(JSON.parseObject(it.data, ImMessage::class.java)) }
        }
    }

    /**
     * 图片、文本消息发送
     */
    fun sendUserMessage(content: String, function: (ImMessage) -> Unit) {
        launch {
            val response = withContext(Dispatchers.IO) {
                AskRepository.sendUserMessage(content)
            }
            // content is a pre-built request string, so the caller assembles the image or text
            // payload itself.
            response?.let { function(JSON.parseObject(it.data, ImMessage::class.java)) }
        }
    }

    /**
     * 地址发送服务
     */
    fun sendAddress(content: String, function: (ImMessage) -> Unit) {
        launch {
            val response = withContext(Dispatchers.IO) {
                AskRepository.sendAddress(content)
            }
            // The reply is parsed into ImMessage, as with the other send methods.
            response?.let { function(JSON.parseObject(it.data, ImMessage::class.java)) }
        }
    }

    /**
     * 文章发送
     */
    fun sendWZ(id: String, content: String, function: (ImMessage) -> Unit) {
        launch {
            val response = withContext(Dispatchers.IO) {
                // Calls AskRepository.sendWz with id first and content second.
                AskRepository.sendWz(id, content)
            }
            response?.let { function(JSON.parseObject(it.data, ImMessage::class.java)) }
        }
    }


    /**
     * 常用语添加
     */
    fun addLanguage(content: String, function: (String) -> Unit) {
        launch {
            val response = withContext(Dispatchers.IO) {
                AskRepository.addLanguage(content)
            }
            // Serialises the entire response object, not its data field. The callback therefore
            // receives the whole envelope as a JSON string.
            response?.let { function(JSON.toJSONString(it)) }
        }
    }

    /**
     * 常用语删除
     */
    fun deleteLanguage(iuid: String, function: (String) -> Unit) {
        launch {
            val response = withContext(Dispatchers.IO) {
                AskRepository.deleteLanguage(iuid)
            }
            // Passes "" on null data, as fileName does, so the callback still fires for any
            // non-null response.
            response?.let { function(it.data ?: "") }
        }
    }

    /**
     * 常用语编辑
     */
    fun updateLanguage(iuid: String, content: String, function: (String) -> Unit) {
        launch {
            val response = withContext(Dispatchers.IO) {
                AskRepository.updateLanguage(iuid, content)
            }
            // Same empty-string fallback as deleteLanguage, after sending iuid and content
            // together.
            response?.let { function(it.data ?: "") }
        }
    }

    /**
     * 获取常用语
     */
    fun commonLanguage(function: (MutableList<Language>) -> Unit) {
        launch {
            val response = withContext(Dispatchers.IO) {
                AskRepository.commonLanguage()
            }
            // Maps the data array onto Language items.
            response?.let { function(JSON.parseArray(it.data, Language::class.java)) }
        }
    }

    /**
     * 开方获取支付信息
     */
    fun getDrugheadPay(
        iuid: String,
        mAddressId: String,
        function: (JSONObject) -> Unit
    ) {
        launch {
            val response = withContext(Dispatchers.IO) {
                AskRepository.getDrugheadPay(iuid, mAddressId)
            }
            // iuid and mAddressId are both sent, and the data object is returned untyped.
            response?.let { function(JSON.parseObject(it.data)) }
        }
    }

    /**
     *  加入房间
     */
    fun joinRoom(
        roomid: String,
        password: String,
        function: (JSONObject) -> Unit
    ) {
        launch {
            val response = withContext(Dispatchers.IO) {
                AskRepository.joinRoom(roomid, password)
            }
            // Unlike its neighbours, this parses the response's toString() output instead of its
            // data field. The JSONObject therefore reflects whatever that string form contains.
            response?.let { function(JSON.parseObject(it.toString())) }
        }
    }

    /**
     * 查看是否阅读过协议
     */
    fun isreadInfo(function: (JSONObject) -> Unit) {
        launch {
            val response = withContext(Dispatchers.IO) {
                AskRepository.isreadInfo()
            }
            // Returns the data object untyped, so the caller reads the flag by key.
            response?.let { function(JSON.parseObject(it.data)) }
        }
    }

    /**
     * 获取图文问诊类型
     */
    fun fastAskType(doctorid: String, function: (MutableList<DoctorAsk>) -> Unit) {
        launch {
            val response = withContext(Dispatchers.IO) {
                AskRepository.fastAskType(doctorid)
            }
            // doctorid selects the doctor, and each array element becomes a DoctorAsk.
            response?.let { function(JSON.parseArray(it.data, DoctorAsk::class.java)) }
        }
    }

    /**
     * 电话问诊时间更新
     */
    fun getTime(askId: String, function: (VoiceCallModel) -> Unit) {
        launch {
            val response = withContext(Dispatchers.IO) {
                AskRepository.getTime(askId)
            }
            // askId identifies the call, and the data object maps onto VoiceCallModel.
            response?.let { function(JSON.parseObject(it.data, VoiceCallModel::class.java)) }
        }
    }

    /**
     * 接听方通知
     */
    fun UserCallStart(askId: String, function: (String) -> Unit) {
        launch {
            val response = withContext(Dispatchers.IO) {
                AskRepository.UserCallStart(askId)
            }
            // Delivers the response's toString() text rather than data. UserCallEnd and updateChat
            // do the same.
            response?.let { function(it.toString()) }
        }
    }

    /**
     * 通信结束回调
     */
    fun UserCallEnd(askId: String, function: (String) -> Unit) {
        launch {
            val response = withContext(Dispatchers.IO) {
                AskRepository.UserCallEnd(askId)
            }
            // Same toString() delivery as UserCallStart, for the end of the call.
            response?.let { function(it.toString()) }
        }
    }

    /**
     * 获取快捷问诊数据
     */
    fun getFastask(function: (QuickConsultBean) -> Unit) {
        launch {
            val response = withContext(Dispatchers.IO) {
                AskRepository.getFastask()
            }
            // Maps the data object onto QuickConsultBean.
            response?.let { function(JSON.parseObject(it.data, QuickConsultBean::class.java)) }
        }
    }

    /**
     * 检验患者档案信息
     */
    fun checkPatient(patientid: String, function: (JSONObject) -> Unit) {
        launch {
            val response = withContext(Dispatchers.IO) {
                AskRepository.checkPatient(patientid)
            }
            // Returns the data object for patientid untyped.
            response?.let { function(JSON.parseObject(it.data)) }
        }
    }

    /**
     * 问诊列表
     */
    fun askTab(type:Int,page: Int, function: (MutableList<InquiryOrder>) -> Unit) {
        launch {
            val response = withContext(Dispatchers.IO) {
                AskRepository.askTab(type, page)
            }
            // type and page are forwarded unchanged, and the list holds that page's InquiryOrder
            // items.
            response?.let { function(JSON.parseArray(it.data, InquiryOrder::class.java)) }
        }
    }
    /**
     *阅读私信
     */
    fun updateReadBySession(
        session_id: String
    ) {
        launch {
            withContext(Dispatchers.IO) {
                // Fire-and-forget: there is no callback and the repository result is discarded.
                // The caller never learns whether the session was marked read.
                AskRepository.updateReadBySession(session_id)
            }
        }
    }
    /**
     *阅读消息
     */
    fun readChat(
        chat_id: String
    ) {
        launch {
            withContext(Dispatchers.IO) {
                // Fire-and-forget in the same way as updateReadBySession, keyed by chat_id.
                AskRepository.readChat(chat_id)
            }
        }
    }

    /**
     * 更新患者信息
     */
    fun updateChat(id: String, function: (String) -> Unit) {
        launch {
            val response = withContext(Dispatchers.IO) {
                AskRepository.updateChat(id)
            }
            // Delivers the response's toString() text, as the call-notification methods do.
            response?.let { function(it.toString()) }
        }
    }
    /**
     * 量表点击埋点
     */
     fun formsLog(id: String, function: (JSONObject) -> Unit){
        launch {
            val response = withContext(Dispatchers.IO) {
                AskRepository.formsLog(id)
            }
            // Logs a click for id and returns the data object untyped.
            response?.let { function(JSON.parseObject(it.data)) }
        }
    }
    /**
     * 量表完成埋点
     */
     fun formsLog1(id: String,list:ArrayList<WzSubmit>, function: (JSONObject) -> Unit){
        launch {
            val response = withContext(Dispatchers.IO) {
                // The same list instance goes to the repository while it runs on the IO
                // dispatcher. Changes the caller makes to it meanwhile may race with that call.
                AskRepository.formsLog1(id, list)
            }
            response?.let { function(JSON.parseObject(it.data)) }
        }
    }
}
