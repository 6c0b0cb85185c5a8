/*
 * Requests an order for iuid through ShopRepository on the IO dispatcher and passes the response
 * data to the callback.
 */
package com.gallarix.user.viewmodel

import com.gallarix.user.repository.ShopRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun addOrderVip(iuid: String, function: (String?) -> Unit) {
    val response = withContext(Dispatchers.IO) {
        ShopRepository.addOrderVip(iuid)
    }
    response?.let {
        function.invoke(it.data)
    }
}
