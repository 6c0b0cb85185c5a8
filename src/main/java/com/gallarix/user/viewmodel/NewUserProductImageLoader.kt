/*
 * Fetches the new-user product image response on the IO dispatcher, parses its data into one
 * NewUserProduct and passes it to the callback.
 */
package com.gallarix.user.viewmodel

import com.alibaba.fastjson.JSON
import com.gallarix.user.model.NewUserProduct
import com.gallarix.user.repository.ShopRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class NewUserProductImageLoader(
        private val function: (NewUserProduct) -> Unit
) {
    suspend fun load() {
        val response = withContext(Dispatchers.IO) {
            ShopRepository.newUserProductImage()
        }
        // On a null response the callback is never run.
        if (response != null) {
            val product = JSON.parseObject(response.data, NewUserProduct::class.java)
            function(product)
        }
    }
}
