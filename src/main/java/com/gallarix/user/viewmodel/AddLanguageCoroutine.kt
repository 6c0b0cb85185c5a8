/*
 * Sends the content through AskRepository.addLanguage on the IO dispatcher, then passes the result
 * to the callback re-serialized as a fastjson string.
 */
package com.gallarix.user.viewmodel

import com.alibaba.fastjson.JSON
import com.gallarix.user.repository.AskRepository

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class AddLanguageCoroutine(private val content: String, private val function: (String) -> Unit ) {


    suspend fun run(){
        val responseData = withContext(Dispatchers.IO){
            AskRepository.addLanguage(content)
        }
        // A null response means the callback never runs.
        responseData?.let {
            function(JSON.toJSONString(it))
        }
    }

}
