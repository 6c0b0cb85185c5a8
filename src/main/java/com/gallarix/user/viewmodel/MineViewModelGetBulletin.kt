/*
 * Loads the bulletin off the main thread, parses its data into a list of Notice objects and passes
 * that list to the callback.
 */
package com.gallarix.user.viewmodel

import com.alibaba.fastjson.JSON
import com.gallarix.user.model.Notice
import com.gallarix.user.repository.MineRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun mineViewModelGetBulletin(function: (MutableList<Notice>) -> Unit) {
    withContext(Dispatchers.IO) { MineRepository.getBulletin() }.let { response ->
        if(response==null){
            // A null response ends the call, so the callback never runs.
            return
        }
        val data = JSON.parseArray(response.data,Notice::class.java)
        function(data)
    }
}
