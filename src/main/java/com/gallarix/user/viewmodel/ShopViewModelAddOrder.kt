/*
 * Submits an order from head and detail through ShopRepository on the IO dispatcher, then passes
 * the response's data string to the callback.
 */
package com.gallarix.user.viewmodel

import com.gallarix.user.repository.ShopRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun addOrder(head: String, detail: String, function: (String?) -> Unit) {
    val response = withContext(Dispatchers.IO) {
        ShopRepository.addOrder(head, detail)
    }
    // This runs back on the caller's dispatcher, and a null response skips the callback.
    response?.let {
        function.invoke(it.data)
    }
}
