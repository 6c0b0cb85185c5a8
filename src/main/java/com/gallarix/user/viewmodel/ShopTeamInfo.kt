/*
 * Fetches team info for a product and promotion on the IO dispatcher, then parses it for the
 * callback.
 */
package com.gallarix.user.viewmodel

import com.alibaba.fastjson.JSON
import com.gallarix.user.model.RegimentInfo
import com.gallarix.user.repository.ShopRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun loadTeamInfo(
    productId: String,
    promotionId: String,
    function: (List<RegimentInfo>) -> Unit
) {
    withContext(Dispatchers.IO) {
        ShopRepository.teamInfo(productId, promotionId)
    }?.let {
        // Runs back in the caller's context, not on IO.
        function.invoke(JSON.parseArray(it.data, RegimentInfo::class.java))
    }

}
