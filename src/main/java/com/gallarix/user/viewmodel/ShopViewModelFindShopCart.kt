/*
 * Fetches the shop cart on the IO dispatcher and passes its data, parsed as a generic JSON object,
 * to the callback.
 */
package com.gallarix.user.viewmodel

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.gallarix.user.repository.ShopRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun ShopViewModel.findShopCart(function: (JSONObject) -> Unit) {
    val response = withContext(Dispatchers.IO) { ShopRepository.findShopCart() }
    // A null response means the callback never runs.
    if (response != null) {
        val jsonObject = JSON.parseObject(response.data)
        function(jsonObject)
    }
}
