/*
 * Requests data for iuid on the IO dispatcher and passes the parsed JSONObject to the callback.
 */
package com.gallarix.user.viewmodel

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.gallarix.user.repository.TalkRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun myOrderPay(iuid: String, function: (JSONObject?) -> Unit){
    val resp = withContext(Dispatchers.IO){ TalkRepository.myOrderPay(iuid) }
    // A null response calls back with null instead.
    resp?.let {
        function(JSON.parseObject(it.data))
    }?:function(null)
}
