/*
 * Overloads productType without bigClass: the fetch, parse and callback flow is the same, but the
 * repository call gets only type, page and limit.
 */
package com.gallarix.user.viewmodel

import com.alibaba.fastjson.JSON
import com.gallarix.user.model.Product
import com.gallarix.user.repository.ShopRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun productType(
    type: String,
    page: Int,
    limit: Int,
    function: (List<Product>) -> Unit
) {
    val response = withContext(Dispatchers.IO) {
        ShopRepository.productType(type, page, limit)
    }
    // When the response is null, nothing is delivered.
    if (response != null) {
        val data = JSON.parseArray(response.data, Product::class.java)
        function(data)
    }
}
