/*
 * Fetches the promotion list, taking no arguments, on the IO dispatcher and delivers the parsed
 * PromotionModel objects to the callback.
 */
package com.gallarix.user.viewmodel

import com.alibaba.fastjson.JSON
import com.gallarix.user.model.PromotionModel
import com.gallarix.user.repository.ShopRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun promotion(function: (list: List<PromotionModel>) -> Unit) {
    val response = withContext(Dispatchers.IO) {
        ShopRepository.promotion()
    }
    if (response != null) {
        // The response's data field is read as JSON array text.
        val list = JSON.parseArray(response.data, PromotionModel::class.java)
        function(list)
    }
}
