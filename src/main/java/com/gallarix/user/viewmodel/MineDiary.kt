/*
 * Loads a Notes list from TalkRepository.mineDiary on the IO dispatcher and passes the parsed list
 * to the callback.
 */
package com.gallarix.user.viewmodel

import com.alibaba.fastjson.JSON
import com.gallarix.user.model.Notes
import com.gallarix.user.repository.TalkRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun mineDiary(function: (List<Notes>) -> Unit) {
    val resp = withContext(Dispatchers.IO) { TalkRepository.mineDiary() }
    // A null response skips the callback.
    resp?.let {
        val list = JSON.parseArray(it.data, Notes::class.java)
        function(list)
    }
}
