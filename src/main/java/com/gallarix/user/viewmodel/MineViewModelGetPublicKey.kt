/*
 * Fetches the public key on the IO dispatcher and passes its data as a string to the callback; a
 * null response returns without calling it.
 */
package com.gallarix.user.viewmodel

import com.gallarix.user.repository.MineRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun mineViewModelGetPublicKey( function: (String) -> Unit
) {
    withContext(Dispatchers.IO) { MineRepository.getPublicKey() }.let { response ->
        if (response == null) {
            return
        }
        val data =response.data.toString()
        function(data)
    }
}
