/*
 * Looks up Bbs entries by title and page on the IO dispatcher and parses the response data into a
 * Bbs list for the callback.
 */
package com.gallarix.user.viewmodel

import com.alibaba.fastjson.JSON
import com.gallarix.user.model.Bbs
import com.gallarix.user.repository.TalkRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun talkViewModelFinBbsByTitle(title:String ,pageNum :Int,function: (List<Bbs>?) -> Unit)
{
    val http = withContext(Dispatchers.IO) {
        TalkRepository.finBbsByTitle(title,pageNum)
    }
    http?.apply {
        // Parsing runs back on the caller's context, not on IO, because withContext has already
        // returned.
        function(JSON.parseArray(data, Bbs::class.java))
    } ?: run {
        // with no response the callback is invoked with null
        function(null)
    }
}
