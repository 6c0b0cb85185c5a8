/*
 * Loads index products on the IO dispatcher, parses the response data into a Product list and
 * passes it to the callback.
 */
package com.gallarix.user.viewmodel

import com.alibaba.fastjson.JSON
import com.gallarix.user.model.Product
import com.gallarix.user.repository.ShopRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun ShopViewModel.findProductByIndex(function: (List<Product>) -> Unit) {
    val response = withContext(Dispatchers.IO) { ShopRepository.findProductByIndex() }
    // The callback runs back in the caller's coroutine context, and is skipped on a null response.
    if (response != null) {
        val list = JSON.parseArray(response.data, Product::class.java)
        function(list)
    }
}
