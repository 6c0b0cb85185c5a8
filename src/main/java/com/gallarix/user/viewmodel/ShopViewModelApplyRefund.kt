/*
 * Sends a refund request for iuid with a memo through ShopRepository on the IO dispatcher, then
 * reports the response's code and message to the callback.
 */
package com.gallarix.user.viewmodel

import com.gallarix.user.repository.ShopRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun applyRefund(iuid: String, the_memo: String, function: (Int, String?) -> Unit) {
    val response = withContext(Dispatchers.IO) {
        ShopRepository.applyRefund(iuid, the_memo)
    }
    response?.let {
        function.invoke(it.code, it.msg)
    }
}
