/*
 * Places an order for addiuid with param_detali through ShopRepository on the IO dispatcher, then
 * passes the response data to the callback.
 */
package com.gallarix.user.viewmodel

import com.gallarix.user.repository.ShopRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun addOrderByAddress(addiuid: String, param_detali: String, function: (String?) -> Unit) {
    val response = withContext(Dispatchers.IO) {
        ShopRepository.addOrderByAddress(addiuid, param_detali)
    }
    response?.let {
        function.invoke(it.data)
    }
}
