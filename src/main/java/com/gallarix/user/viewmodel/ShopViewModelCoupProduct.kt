/*
 * Fetches data for coupid through ShopRepository on the IO dispatcher, parses it with fastjson
 * into an AvailableCommodityDto and hands that to the callback.
 */
package com.gallarix.user.viewmodel

import com.alibaba.fastjson.JSON
import com.gallarix.user.model.AvailableCommodityDto
import com.gallarix.user.repository.ShopRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun coupProduct(coupid: String, function: (AvailableCommodityDto) -> Unit) {
    val response = withContext(Dispatchers.IO) {
        ShopRepository.coupProduct(coupid)
    }
    // With a null response, nothing is parsed and the callback does not run.
    response?.let {
        val productDto = JSON.parseObject(it.data, AvailableCommodityDto::class.java)
        function.invoke(productDto)
    }
}
