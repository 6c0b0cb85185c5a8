/*
 * Fetches order detail for iuid on the IO dispatcher and maps its data onto OrderDetailBean with
 * fastjson before calling onResult.
 */
package com.gallarix.user.viewmodel

import com.alibaba.fastjson.JSON
import com.gallarix.user.model.OrderDetailBean
import com.gallarix.user.repository.UserRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 订单详情
 */
suspend fun getOrderbyDetail(iuid: String, onResult: (OrderDetailBean) -> Unit) {
    val response = withContext(Dispatchers.IO) {
        UserRepository.getOrderbyDetail(iuid)
    }
    // A null response means onResult is never called.
    if (response != null) {
        val data = JSON.parseObject(response.data, OrderDetailBean::class.java)
        onResult(data)
    }
}
