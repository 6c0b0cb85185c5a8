/*
 * Fetches a list on the IO dispatcher, parses its data into Invitaion items and hands them to the
 * callback.
 */
package com.gallarix.user.viewmodel

import com.alibaba.fastjson.JSON
import com.gallarix.user.model.Invitaion
import com.gallarix.user.repository.TalkRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun finBbsUserQuestion(function: (List<Invitaion>) -> Unit) {
    val resp = withContext(Dispatchers.IO) { TalkRepository.finBbsUserQuestion() }
    // If the response is null, the callback never runs.
    resp?.let {
        val list = JSON.parseArray(it.data, Invitaion::class.java)
        function(list)
    }
}
