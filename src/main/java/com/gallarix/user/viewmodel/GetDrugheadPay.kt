/*
 * Fetches drug-head pay data for iuid and an address id on the IO dispatcher and hands the parsed
 * JSON to the callback.
 */
package com.gallarix.user.viewmodel

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.gallarix.user.repository.AskRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun getDrugheadPay(iuid: String, mAddressId: String, function: (JSONObject) -> Unit) {
    // Both ids go to the repository unchanged, and a null result means no callback.
    withContext(Dispatchers.IO) { AskRepository.getDrugheadPay(iuid, mAddressId) }?.let {
        function.invoke(JSON.parseObject(it.data))
    }
}
