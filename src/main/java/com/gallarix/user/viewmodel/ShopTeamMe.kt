/*
 * Loads a page of entries for the given tab and size on the IO dispatcher, parsing them for the
 * callback.
 */
package com.gallarix.user.viewmodel

import com.alibaba.fastjson.JSON
import com.gallarix.user.model.PuzzlePieceOrderInfo
import com.gallarix.user.repository.ShopRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun loadTeamMe(tab: Int, page: Int, size: Int, function: (List<PuzzlePieceOrderInfo>) -> Unit) {
    withContext(Dispatchers.IO) {
        ShopRepository.teamMe(tab, page, size)
    }?.let {
        // Parsing runs after the IO switch, in the caller's context.
        function.invoke(JSON.parseArray(it.data, PuzzlePieceOrderInfo::class.java))
    }

}
