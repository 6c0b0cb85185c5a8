/*
 * Loads one reservation's details by id on the IO dispatcher and delivers them, parsed as
 * ReservaDetailBean, to the callback.
 */
package com.gallarix.user.viewmodel

import com.alibaba.fastjson.JSON
import com.gallarix.user.model.ReservaDetailBean
import com.gallarix.user.repository.UserRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun guahaoInfo(id: String, function: (data: ReservaDetailBean) -> Unit) {
    withContext(Dispatchers.IO) {
        UserRepository.guahaoInfo(id)
    }?.run {
        // A null response skips the callback entirely.
        function(JSON.parseObject(data, ReservaDetailBean::class.java))
    }
}
