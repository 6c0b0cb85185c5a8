/*
 * Fetches quick-consult data on the IO dispatcher and binds its JSON data to a QuickConsultBean
 * for the callback.
 */
package com.gallarix.user.viewmodel

import com.alibaba.fastjson.JSON
import com.gallarix.user.model.QuickConsultBean
import com.gallarix.user.repository.AskRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun getFastask(function: (QuickConsultBean) -> Unit) {
    withContext(Dispatchers.IO) { AskRepository.getFastask() }?.let {
        // Unlike the other helpers here, this maps to a typed bean rather than a raw JSONObject.
        function.invoke(JSON.parseObject(it.data, QuickConsultBean::class.java))
    }
}
