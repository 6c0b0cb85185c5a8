/*
 * Calls MineRepository.userOut on the IO dispatcher and forwards the reply's msg to function on
 * the caller's context.
 */
package com.gallarix.user.viewmodel

import com.gallarix.user.repository.MineRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 退出登录
 */
suspend fun userOut(function: (String?) -> Unit) {
    val response = withContext(Dispatchers.IO) {
        MineRepository.userOut()
    }
    // When the response is null, function is not invoked.
    response?.run {
        function(msg)
    }
}
