/*
 * Fetches the login class on the IO dispatcher and passes its data, turned into a string, to the
 * callback.
 */
package com.gallarix.user.viewmodel

import com.gallarix.user.repository.MineRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun mineViewModelGetLoginClass(function: (String) -> Unit
) {
    withContext(Dispatchers.IO) { MineRepository.getLoginClass() }.let { response ->
        if (response == null) {
            // A null response returns without calling back.
            return
        }
        val data =response.data.toString()
        function(data)
    }
}
