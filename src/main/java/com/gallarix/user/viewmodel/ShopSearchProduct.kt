/*
 * Searches products by name on the IO dispatcher, then parses the response data into a list for
 * the callback.
 */
package com.gallarix.user.viewmodel

import com.alibaba.fastjson.JSON
import com.gallarix.user.model.SearchProduct
import com.gallarix.user.repository.ShopRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun loadSearchProduct(name: String, function: (List<SearchProduct>) -> Unit) {
    withContext(Dispatchers.IO) {
        ShopRepository.searchProduct(name)
    }?.let {
        // Skipped entirely when the repository returns null.
        function.invoke(JSON.parseArray(it.data, SearchProduct::class.java))
    }
}
