/*
 * Sends the diary zan request for iuid on the IO dispatcher, then runs the callback.
 */
package com.gallarix.user.viewmodel

import com.gallarix.user.repository.TalkRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun talkViewModelAddDiaryZan( iuid:String ,function:()->Unit)
{
    val http = withContext(Dispatchers.IO){
        TalkRepository.addDiaryzan(iuid)
    }
    // A null response means the callback never runs.
    http?.apply {
        function()
    }
}
