/*
 * Updates ask askid with couponsId through AskRepository on the IO dispatcher.
 */
package com.gallarix.user.viewmodel

import com.gallarix.user.repository.AskRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun updateAskByCounponId(askid: String, couponsId: String,function:(Int)->Unit) {
    val response = withContext(Dispatchers.IO) {
        AskRepository.updateAskByCounponId(askid, couponsId)
    }
    // Any non-null response is reported as function(1), and a null response calls nothing.
    if (response != null)
        function(1)
}
