/*
 * Loads one page of reservation orders on the IO dispatcher, then parses the response data as a
 * JSON array and passes the list to the callback.
 */
package com.gallarix.user.viewmodel

import com.alibaba.fastjson.JSON
import com.gallarix.user.model.ReservationOrder
import com.gallarix.user.repository.UserRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun UserViewModel.myOrderBook(page: Int,function:(List<ReservationOrder>)->Unit){
    val response = withContext(Dispatchers.IO) { UserRepository.myOrderBook(page) }
    // When the repository returns null, the callback is never invoked.
    response?.let {
        function(JSON.parseArray(it.data,ReservationOrder::class.java))
    }
}
