/*
 * Fetches one page of the team list, sorted by tab and direction, on the IO dispatcher.
 */
package com.gallarix.user.viewmodel

import com.alibaba.fastjson.JSON
import com.gallarix.user.model.PuzzlePieceInfo
import com.gallarix.user.repository.ShopRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun loadTeamList(sortTab: Int, desc: Int, page: Int, function: (List<PuzzlePieceInfo>) -> Unit) {
    withContext(Dispatchers.IO) {
        ShopRepository.teamList(sortTab, desc, page)
    }?.let {
        // A null repository result means the callback is never invoked.
        function.invoke(JSON.parseArray(it.data, PuzzlePieceInfo::class.java))
    }
}
