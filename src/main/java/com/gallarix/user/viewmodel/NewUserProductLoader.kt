/*
 * Fetches one page of products for a promotion on the IO dispatcher, parses the data as a JSON
 * array of PromotionModel and passes the list to the callback.
 */
package com.gallarix.user.viewmodel

import com.alibaba.fastjson.JSON
import com.gallarix.user.model.PromotionModel
import com.gallarix.user.repository.ShopRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class NewUserProductLoader(
        private val promotionId: String,
        private val page: Int,
        private val function: (MutableList<PromotionModel>) -> Unit
) {
    suspend fun load() {
        val response = withContext(Dispatchers.IO) {
            ShopRepository.newUserProduct(promotionId, page)
        }
        // A null response skips both parsing and the callback.
        if (response != null) {
            val list = JSON.parseArray(response.data, PromotionModel::class.java)
            function(list)
        }
    }
}
