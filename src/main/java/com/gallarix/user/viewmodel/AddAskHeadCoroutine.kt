/*
 * Sends the content to AskRepository.addAskHead on the IO dispatcher, then passes a non-null
 * HttpResponse to the callback back on the caller's context.
 */
package com.gallarix.user.viewmodel

import com.gallarix.user.model.HttpResponse
import com.gallarix.user.repository.AskRepository

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class AddAskHeadCoroutine(private val content: String , private val function: (HttpResponse) -> Unit
                          ){

    suspend fun run(){
        val responseData = withContext(Dispatchers.IO){
            AskRepository.addAskHead(content)
        }
        // A null response skips the callback, so the caller gets no signal.
        responseData?.let {
            function (it)
        }
    }

}
