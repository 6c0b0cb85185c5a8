/*
 * Calls the repository's deteleAddress for an iuid on the IO dispatcher.
 */
package com.gallarix.user.viewmodel

import com.gallarix.user.repository.MineRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun deteleAddress(iuid: String, function: () -> Unit) {
    val response = withContext(Dispatchers.IO) {
        MineRepository.deteleAddress(iuid)
    }
    // The reply's content is ignored; only whether it is non-null matters.
    if (response != null) function()
}
