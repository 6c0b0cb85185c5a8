/*
 * Fetches one page of starter products on the IO dispatcher, parses the response data into
 * ForStartersProduct objects and passes the list to the callback.
 */
package com.gallarix.user.viewmodel

import com.alibaba.fastjson.JSON
import com.gallarix.user.model.ForStartersProduct
import com.gallarix.user.repository.ShopRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun ShopViewModel.forstarterspProduct(
    page: Int,
    function: (List<ForStartersProduct>) -> Unit
) {
    // The page number is forwarded to the repository unchanged.
    val response = withContext(Dispatchers.IO) { ShopRepository.forstarterspProduct(page) }
    if (response != null) {
        val list = JSON.parseArray(response.data, ForStartersProduct::class.java)
        function(list)
    }
}
