/*
 * Passes iuid to MineRepository.userAddressIuid on the IO dispatcher, then decodes the reply's
 * data as a single JSON Address object for function.
 */
package com.gallarix.user.viewmodel

import com.alibaba.fastjson.JSON
import com.gallarix.user.model.Address
import com.gallarix.user.repository.MineRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun userAddressIuid(iuid: String, function: (Address) -> Unit) {
    val response = withContext(Dispatchers.IO) {
        MineRepository.userAddressIuid(iuid)
    }
    // Parsing happens on the caller's dispatcher after the IO call finishes; when the response is
    // null, function is never invoked.
    response?.run {
        function(JSON.parseObject(response.data, Address::class.java))
    }
}
