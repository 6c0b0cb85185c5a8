/*
 * Fetches VIP price entries on the IO dispatcher and hands the parsed list to the callback.
 */
package com.gallarix.user.viewmodel

import com.alibaba.fastjson.JSON
import com.gallarix.user.model.VipPrice
import com.gallarix.user.repository.UserRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun UserViewModel.vipPrice(function:(List<VipPrice>)->Unit){
    val response = withContext(Dispatchers.IO) { UserRepository.vipPrice() }
    response?.let {
        // Parsing runs after withContext returns, so it happens on the calling coroutine's
        // dispatcher, and data must be a JSON array of VipPrice objects.
        function(JSON.parseArray(it.data,VipPrice::class.java))
    }
}
