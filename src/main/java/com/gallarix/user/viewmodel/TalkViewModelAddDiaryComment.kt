/*
 * Sends a diary comment on the IO dispatcher and hands back the response's data by callback.
 */
package com.gallarix.user.viewmodel

import com.gallarix.user.repository.TalkRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun talkViewModelAddDiaryComment(content : String,function:(String?)->Unit)
{
    val http = withContext(Dispatchers.IO){
        TalkRepository.addDiaryComment(content)
    }
    // A null response skips the callback entirely.
    http?.apply {
        function(data)
    }
}
