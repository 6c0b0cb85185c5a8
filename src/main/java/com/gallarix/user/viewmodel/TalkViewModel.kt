/*
 * Runs TalkRepository requests for forum posts, answers, diaries, orders, file paths and
 * invitation codes, and hands each result to a caller-supplied lambda. Every method follows the
 * same path: launch a coroutine, run the repository call inside withContext(Dispatchers.IO), then
 * act only if the HttpResponse is non-null. On that path the data string is parsed with fastjson,
 * or passed on as it is, and the callback is invoked. A null response ends the coroutine without
 * calling the lambda, so callers get no signal on that path. No state is kept between calls, so
 * the methods may be called in any order.
 */
package com.gallarix.user.viewmodel

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.jy.common.base.BaseViewModel
import com.gallarix.user.model.Bbs
import com.gallarix.user.model.HttpResponse
import com.gallarix.user.model.Invitaion
import com.gallarix.user.model.InviteBean
import com.gallarix.user.model.Notes
import com.gallarix.user.repository.TalkRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Has no fields, so a caller that needs a result later must store what its lambda receives.
 */
class TalkViewModel : BaseViewModel() {
    
    /*论坛*/
    fun finBbsByType(type: Int = 0, function: (List<Bbs>) -> Unit) {
        // launch is inherited from BaseViewModel, and the callback runs only after the repository
        // call below has finished.
        launch {
            // The repository request runs on the IO dispatcher, and its result comes back to the
            // launching coroutine before parsing.
            val response = withContext(Dispatchers.IO) {
                TalkRepository.finBbsByType(type)
            }
            response?.let {
                // data is parsed as a JSON array of Bbs, and fastjson throws inside this coroutine
                // if the text is malformed.
                function(JSON.parseArray(it.data, Bbs::class.java))
            }
        }
    }

    /*论坛 分页*/
    fun finBbsByType(type: Int, pageNum: Int, function: (List<Bbs>) -> Unit) {
        launch {
            val response = withContext(Dispatchers.IO) {
                TalkRepository.finBbsByType(type, pageNum)
            }
            response?.let {
                function(JSON.parseArray(it.data, Bbs::class.java))
            }
        }
    }
    
    /**
     * 按标题查论坛
     * @param title 标题
     */
    fun finBbsByTitle(title: String, pageNum: Int, function: (List<Bbs>) -> Unit) {
        launch {
            val response = withContext(Dispatchers.IO) {
                TalkRepository.finBbsByTitle(title, pageNum)
            }
            response?.let {
                function(JSON.parseArray(it.data, Bbs::class.java))
            }
        }
    }
    
    /*支付信息*/
    fun myOrderPay(iuid: String, function: (JSONObject) -> Unit) {
        launch {
            val response = withContext(Dispatchers.IO) {
                TalkRepository.myOrderPay(iuid)
            }
            response?.let {
                // Parsed untyped, so the callback reads payment fields by key from the JSONObject.
                function(JSON.parseObject(it.data))
            }
        }
    }
    
    /*论坛用户*/
    fun finBbsUser(function: (List<Invitaion>) -> Unit) {
        launch {
            val response = withContext(Dispatchers.IO) {
                TalkRepository.finBbsUser()
            }
            response?.let {
                function(JSON.parseArray(it.data, Invitaion::class.java))
            }
        }
    }
    
    /*论坛用户问题*/
    fun finBbsUserQuestion(function: (List<Invitaion>) -> Unit) {
        launch {
            val response = withContext(Dispatchers.IO) {
                TalkRepository.finBbsUserQuestion()
            }
            response?.let {
                function(JSON.parseArray(it.data, Invitaion::class.java))
            }
        }
    }
    
    /**
     * Takes no arguments, so the repository call alone decides which Notes come back.
     */
    fun mineDiary(function: (List<Notes>) -> Unit) {
        launch {
            val response = withContext(Dispatchers.IO) {
                TalkRepository.mineDiary()
            }
            response?.let {
                function(JSON.parseArray(it.data, Notes::class.java))
            }
        }
    }
    
    /**
     * 查论坛详情根据ID
     */
    fun finBbsIuid(iuid: String, type: Int, pageNum: Int, function: (JSONObject, String) -> Unit) {
        launch {
            val response = withContext(Dispatchers.IO) {
                TalkRepository.finBbsIuid(iuid, type, pageNum)
            }
            response?.let {
                // msg travels with the parsed body, and a null msg becomes "" so the callback's
                // String is never null.
                function(JSON.parseObject(it.data), it.msg ?: "")
            }
        }
    }
    
    /*论坛点赞*/
    fun addBbsZan(iuid: String, function: () -> Unit) {
        launch {
            val response = withContext(Dispatchers.IO) {
                TalkRepository.addBbsZan(iuid)
            }
            // Only the presence of a response is checked and the body is ignored, so the callback
            // reports that a reply arrived, not what it said.
            response?.let {
                function()
            }
        }
    }
    
    fun myOrder(type: Int, function: (JSONArray) -> Unit) {
        launch {
            val response = withContext(Dispatchers.IO) {
                TalkRepository.myOrder(type)
            }
            response?.let {
                // Parsed into an untyped JSONArray rather than a model list.
                function(JSON.parseArray(it.data))
            }
        }
    }
    
    /*回答论坛问题*/
    fun addBbsAnswer(content: String, function: (String) -> Unit) {
        launch {
            val response: HttpResponse? = withContext(Dispatchers.IO) {
                TalkRepository.addBbsAnswer(content)
            }
            response?.let {
                // The answer's data is handed over raw, with null mapped to "".
                function(it.data ?: "")
            }
        }
    }
    
    fun addDiary(param: String, imgs: String, function: (String) -> Unit) {
        launch {
            val response: HttpResponse? = withContext(Dispatchers.IO) {
                // param and imgs are forwarded unchanged, with no encoding or checks here.
                TalkRepository.addDiary(param, imgs)
            }
            response?.let {
                function(it.data ?: "")
            }
        }
    }
    
    fun fileNameFile(path: String, function: (String) -> Unit) {
        launch {
            val response = withContext(Dispatchers.IO) {
                TalkRepository.fileNameFile(path)
            }
            response?.let {
                // The returned data string is not parsed, so its meaning is up to the caller.
                function(it.data ?: "")
            }
        }
    }
    
    fun addDiaryzan(iuid: String, function: () -> Unit) {
        launch {
            val response = withContext(Dispatchers.IO) {
                TalkRepository.addDiaryzan(iuid)
            }
            // As with addBbsZan, only a non-null response triggers the callback.
            response?.let {
                function()
            }
        }
    }
    
    fun addDiaryCommentzan(iuid: String, function: () -> Unit) {
        launch {
            val response = withContext(Dispatchers.IO) {
                TalkRepository.addDiaryCommentzan(iuid)
            }
            response?.let {
                function()
            }
        }
    }
    
    fun addDiaryComment(param: String, function: (String) -> Unit) {
        launch {
            val response = withContext(Dispatchers.IO) {
                TalkRepository.addDiaryComment(param)
            }
            response?.let {
                // A null data becomes "", so an empty string can mean either an empty or a missing
                // value.
                function(it.data ?: "")
            }
        }
    }
    
    fun invitationCode(function: (InviteBean) -> Unit) {
        launch {
            val response = withContext(Dispatchers.IO) {
                TalkRepository.invitationCode()
            }
            response?.let {
                // Unlike the other object results, this one is bound to InviteBean instead of an
                // untyped JSONObject.
                function(JSON.parseObject(it.data, InviteBean::class.java))
            }
        }
    }
    
}
