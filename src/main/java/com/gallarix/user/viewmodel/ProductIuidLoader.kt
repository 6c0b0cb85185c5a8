/*
 * Fetches the response for an iuid on the IO dispatcher and hands its data to the callback as an
 * untyped JSONObject, with no model binding.
 */
package com.gallarix.user.viewmodel

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.gallarix.user.repository.ShopRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class ProductIuidLoader(
        private val iuid: String,
        private val function: (JSONObject) -> Unit
) {
    suspend fun load() {
        val response = withContext(Dispatchers.IO) {
            ShopRepository.productIuid(iuid)
        }
        // No callback on a null response.
        if (response != null) {
            val json = JSON.parseObject(response.data)
            function(json)
        }
    }
}
