/*
 * Fetches the user index on the IO dispatcher and passes the parsed IndexDataInfo to the callback,
 * back in the caller's context.
 */
package com.gallarix.user.viewmodel

import com.alibaba.fastjson.JSON
import com.gallarix.user.model.HttpResponse
import com.gallarix.user.model.IndexDataInfo
import com.gallarix.user.repository.IndexRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun userIndex(function: (IndexDataInfo) -> Unit) {
    val response: HttpResponse? = withContext(Dispatchers.IO) {
        IndexRepository.userIndex()
    }
    response?.let {
        // A null parse result ends the let block, so the callback is skipped.
        val data: IndexDataInfo = JSON.parseObject(it.data, IndexDataInfo::class.java) ?: return@let
        function(data)
    }

}
