/*
 * Fetches an address on the IO dispatcher, parses the response's data JSON into an Address and
 * passes it to the callback.
 */
package com.gallarix.user.viewmodel

import com.alibaba.fastjson.JSON
import com.gallarix.user.model.Address
import com.gallarix.user.repository.MineRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

//加载收货地址
suspend fun getAddress(iuid: String, type: String, function: (Address) -> Unit) {
    val data = withContext(Dispatchers.IO) {
        MineRepository.getAddress(iuid, type)
    }
    // A null response means the callback is never invoked.
    data?.let {
        val address = JSON.parseObject(it.data, Address::class.java)
        function(address)
    }
}
