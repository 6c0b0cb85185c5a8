/*
 * Fetches one page of inquiry orders for a type through AskRepository.askTab on the IO dispatcher
 * and passes them to the callback as a list.
 */
package com.gallarix.user.viewmodel

import com.alibaba.fastjson.JSON
import com.gallarix.user.model.InquiryOrder
import com.gallarix.user.repository.AskRepository

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class AskTabCoroutine(private val type: Int,
                    private val page: Int,
                    private val function: (List<InquiryOrder>) -> Unit

                    ) {



    suspend fun run() {
        val responseData = withContext(Dispatchers.IO){
            AskRepository.askTab(type, page)

        }
        if(responseData != null) {

            // The data text is parsed as a JSON array of InquiryOrder on the caller's context. A
            // null response skips both the parsing and the callback.
            val temp = JSON.parseArray(responseData.data, InquiryOrder::class.java)

            function(temp)
        }

    }



}
