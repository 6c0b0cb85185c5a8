/*
 * Fetches a class list for the given type and bigclass on the IO dispatcher, parses the response
 * data into SpecialInfo objects and passes the list to the callback.
 */
package com.gallarix.user.viewmodel

import com.alibaba.fastjson.JSON
import com.gallarix.user.model.SpecialInfo
import com.gallarix.user.repository.ShopRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun ShopViewModel.getClassList(
    type: String,
    bigclass: String,
    function: (List<SpecialInfo>) -> Unit
) {
    val response =
        withContext(Dispatchers.IO) { ShopRepository.getClassList(type, bigclass) }
    // A null response means no callback.
    if (response != null) {
        val list = JSON.parseArray(response.data, SpecialInfo::class.java)
        function(list)
    }
}
