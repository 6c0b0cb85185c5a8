/*
 * Fetches the prescription entries for one iuid on the IO dispatcher and delivers them to the
 * callback as a typed list.
 */
package com.gallarix.user.viewmodel

import com.alibaba.fastjson.JSON
import com.gallarix.user.model.PrescriptionHistoryBean
import com.gallarix.user.repository.AskRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun getAskDrugByAskId(
    iuid: String, callback: (List<PrescriptionHistoryBean>) -> Unit
) {
    val response = withContext(Dispatchers.IO) { AskRepository.getAskDrugByAskId(iuid) }
    // No callback when the repository returns null; parsing runs back in the caller's context.
    response?.let {
        val list = JSON.parseArray(it.data, PrescriptionHistoryBean::class.java)
        callback.invoke(list)
    }
}
