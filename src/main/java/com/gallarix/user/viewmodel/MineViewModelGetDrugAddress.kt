/*
 * Fetches the address for the given iuid and type on the IO dispatcher, then parses its data into
 * one Address for the callback.
 */
package com.gallarix.user.viewmodel

import com.alibaba.fastjson.JSON
import com.gallarix.user.model.Address
import com.gallarix.user.repository.MineRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun mineViewModelGetDrugAddress(iuid: String, type:String, function: (Address) -> Unit
) {
    withContext(Dispatchers.IO) { MineRepository.getDrugAddress(iuid,type) }.let { response ->
        if (response == null) {
            // No response means no callback.
            return
        }
        val data =JSON.parseObject(response.data,Address::class.java)
        function(data)
    }
}
