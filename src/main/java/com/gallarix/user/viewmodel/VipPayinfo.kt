/*
 * Requests payment info for cardid on the IO dispatcher and passes the response data, parsed as
 * MemberBuyCardDto, to the callback.
 */
package com.gallarix.user.viewmodel

import com.alibaba.fastjson.JSON
import com.gallarix.user.model.HttpResponse
import com.gallarix.user.model.MemberBuyCardDto
import com.gallarix.user.repository.IndexRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun vipPayinfo(cardid: String, function: (MemberBuyCardDto) -> Unit) {
    val response: HttpResponse? = withContext(Dispatchers.IO) {
        IndexRepository.vipPayinfo(cardid)
    }
    // No callback happens when the repository returns null.
    response?.let {
        val data = JSON.parseObject(it.data, MemberBuyCardDto::class.java)
        function(data)
    }

}
