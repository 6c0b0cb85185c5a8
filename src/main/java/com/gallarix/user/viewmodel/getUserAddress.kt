/*
 * Fetches the user's address on the IO dispatcher and passes the parsed Address, plus the
 * response's data2, to the callback.
 */
package com.gallarix.user.viewmodel

import com.alibaba.fastjson.JSON
import com.gallarix.user.model.Address
import com.gallarix.user.repository.UserRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun getUserAddress(function: (data: Address, data2: Any?) -> Unit) {
    withContext(Dispatchers.IO) {
        UserRepository.getUserAddress()
    }?.run {
        // Reached only for a non-null response, after withContext returns to the caller's context.
        function(JSON.parseObject(data, Address::class.java), data2)
    }
}
