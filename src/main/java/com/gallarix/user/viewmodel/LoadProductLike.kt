/*
 * Loads the products tied to an id off the caller's thread, then parses the response data into
 * ProductLikeBean objects for the callback.
 */
package com.gallarix.user.viewmodel

import com.alibaba.fastjson.JSON
import com.gallarix.user.model.ProductLikeBean
import com.gallarix.user.repository.ShopRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun productLike(id: String, function: (list: List<ProductLikeBean>) -> Unit) {
    val response = withContext(Dispatchers.IO) {
        ShopRepository.productLike(id)
    }
    // When the response is null, the callback never runs.
    if (response != null) {
        val data = JSON.parseArray(response.data, ProductLikeBean::class.java)
        function(data)
    }
}
