/*
 * Requests one page of products filtered by type and bigClass on the IO dispatcher and passes the
 * parsed Product list to the callback.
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
    bigClass: String,
    function: (List<Product>) -> Unit
) {
    val response = withContext(Dispatchers.IO) {
        ShopRepository.productType(type, page, limit, bigClass)
    }
    // withContext returns to the caller's dispatcher, so the callback runs there and not on IO.
    if (response != null) {
        val data = JSON.parseArray(response.data, Product::class.java)
        function(data)
    }
}
