/*
 * Sends the comment zan request for iuid on the IO dispatcher, then runs the callback.
 */
package com.gallarix.user.viewmodel

import com.gallarix.user.repository.TalkRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun talkViewModelAddDiaryCommentZan( iuid:String ,function:()->Unit)
{
    val http = withContext(Dispatchers.IO){
        TalkRepository.addDiaryCommentzan(iuid)
    }
    // A null response means the callback never runs.
    http?.apply {
        function()
    }
}
