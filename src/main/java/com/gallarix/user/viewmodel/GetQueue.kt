/*
 * Fetches the queue for id on the IO dispatcher, binds the data to a ReservationBean and passes it
 * to onResult.
 */
package com.gallarix.user.viewmodel

import com.alibaba.fastjson.JSON
import com.gallarix.user.model.ReservationBean
import com.gallarix.user.repository.UserRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 获取我的排队
 */
suspend fun getQueue(id: String, onResult: (ReservationBean) -> Unit) {
    val response = withContext(Dispatchers.IO) {
        UserRepository.getQueue(id)
    }
    // onResult runs only for a non-null response.
    if (response != null) {
        val data = JSON.parseObject(response.data, ReservationBean::class.java)
        onResult(data)
    }
}
