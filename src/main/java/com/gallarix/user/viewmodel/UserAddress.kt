/*
 * Fetches MineRepository.userAddress on the IO dispatcher, then decodes the reply's data as a JSON
 * array of Address and hands the list to function.
 */
package com.gallarix.user.viewmodel

import com.alibaba.fastjson.JSON
import com.gallarix.user.model.Address
import com.gallarix.user.repository.MineRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun userAddress(function: (List<Address>) -> Unit) {
    val response = withContext(Dispatchers.IO) {
        MineRepository.userAddress()
    }
    // Decoding runs after withContext returns, so it happens on the caller's dispatcher, not IO; a
    // null response skips function.
    response?.run {
        function(JSON.parseArray(response.data, Address::class.java))
    }
}
