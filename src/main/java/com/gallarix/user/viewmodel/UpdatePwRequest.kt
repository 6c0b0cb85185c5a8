/*
 * Changes the password via MineRepository on the IO dispatcher and passes the server message to
 * the callback.
 */
package com.gallarix.user.viewmodel

import com.gallarix.user.repository.MineRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun updatePwRequest(oldPw: String, newPw: String, function: (String) -> Unit) {
    val httpResponse = withContext(Dispatchers.IO) {
        MineRepository.updatePw(oldPw, newPw)
    }
    if (null != httpResponse) {
        // A null message becomes an empty string, so the callback always gets a non-null String.
        function(httpResponse.msg ?: "")
    }
}
