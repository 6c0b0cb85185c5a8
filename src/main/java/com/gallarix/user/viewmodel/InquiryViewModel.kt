/*
 * Fetches chat inquiry data through InquiryRepository on the IO dispatcher, parses each response's
 * data string with fastjson and passes the result to the caller's callback, which is skipped when
 * the repository returns null.
 */
package com.gallarix.user.viewmodel

import com.alibaba.fastjson.JSON
import com.jy.common.base.BaseViewModel
import com.gallarix.user.model.Message
import com.gallarix.user.model.MessageModel
import com.gallarix.user.repository.InquiryRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class InquiryViewModel: BaseViewModel() {

    fun askChatHead(function: (List<Message>) -> Unit) {
        launch {
            // Only the repository call runs on IO; parsing and the callback resume in the
            // launching coroutine's context.
            val response = withContext(Dispatchers.IO) {
                InquiryRepository.askChatHead()
            }
            response?.let {
                val
                        list = JSON.parseArray(it.data, Message::class.java)
                function.invoke(list)
            }
        }
    }

    fun askChatHeads(function: (MessageModel) -> Unit) {
        launch {
            val response = withContext(Dispatchers.IO) {
                InquiryRepository.askChatHeads()
            }
            response?.let {
                // Unlike askChatHead, the data is read as one MessageModel object rather than an
                // array of Message.
                val messageModel = JSON.parseObject(it.data, MessageModel::class.java)
                function.invoke(messageModel)
            }
        }
    }

}
