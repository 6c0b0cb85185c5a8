/*
 * Loads details for one iuid in a promotion on the IO dispatcher and passes the data, parsed into
 * a ProductInfoModel, to the callback.
 */
package com.gallarix.user.viewmodel

import com.alibaba.fastjson.JSON
import com.gallarix.user.model.ProductInfoModel
import com.gallarix.user.repository.ShopRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class ProductInfoLoader(
        private val iuid: String,
        private val promotionId: String,
        private val function: (ProductInfoModel) -> Unit
) {
    suspend fun load() {
        val response = withContext(Dispatchers.IO) {
            ShopRepository.productInfo(iuid, promotionId)
        }
        if (response != null) {
            // This runs after withContext returns, so parsing and the callback happen on the
            // caller's context rather than on IO.
            val info = JSON.parseObject(response.data, ProductInfoModel::class.java)
            function(info)
        }
    }
}
