/*
 * Loads one page of messages for a session through AskRepository.askChat on the IO dispatcher and
 * delivers it to the callback as a single MessgeModel.
 */
package com.gallarix.user.viewmodel

import com.alibaba.fastjson.JSON
import com.gallarix.user.model.MessgeModel
import com.gallarix.user.repository.AskRepository

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class AskChatCoroutine(private  val sessionId: String, private val page: Int, private val function: (MessgeModel) -> Unit){


    suspend fun run(){

        val responseData = withContext(Dispatchers.IO){
            AskRepository.askChat(sessionId, page)
        }
        if(responseData != null) {
            // The parsing runs back on the caller's context, not on IO. A null response skips both
            // the parsing and the callback.
            val temp = JSON.parseObject(responseData.data, MessgeModel::class.java)
            function(temp)

        }
    }

}
