/*
 * Starts a call for an ask id through AskRepository.UserCallStart on the IO dispatcher, then gives
 * the callback the response's toString text.
 */
package com.gallarix.user.viewmodel

import com.gallarix.user.repository.AskRepository

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class UserCallStartCoroutine(private val askId: String, private val function: (String) -> Unit) {

    suspend fun run() {
        val responseData = withContext(Dispatchers.IO) {
            AskRepository.UserCallStart(askId)
        }
        // The callback runs only for a non-null response.
        responseData?.let {
            function(it.toString())
        }


    }
}
