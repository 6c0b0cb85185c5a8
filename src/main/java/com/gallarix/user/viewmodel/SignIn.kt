/*
 * Runs the sign-in request on the IO dispatcher, parses the response data as a MemberSiginDto and
 * passes it to the callback.
 */
package com.gallarix.user.viewmodel

import com.alibaba.fastjson.JSON
import com.gallarix.user.model.HttpResponse
import com.gallarix.user.model.MemberSiginDto
import com.gallarix.user.repository.IndexRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun signIn(function: (MemberSiginDto) -> Unit) {
    val response: HttpResponse? = withContext(Dispatchers.IO) {
        IndexRepository.signIn()
    }
    // A null response skips the callback entirely.
    response?.let {
        val data = JSON.parseObject(it.data, MemberSiginDto::class.java)
        function(data)
    }

}
