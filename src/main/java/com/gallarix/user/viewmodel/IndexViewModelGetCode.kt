/*
 * Requests a code for the phone number on the IO dispatcher and runs the callback, with no data,
 * only when the result is not null.
 */
package com.gallarix.user.viewmodel

import com.gallarix.user.repository.IndexRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun getCode(
    phone: String,
    function: () -> Unit
) {

    val it = withContext(Dispatchers.IO) {
        IndexRepository.getCode(phone)
    }
    if (it == null) return
    function()
}
