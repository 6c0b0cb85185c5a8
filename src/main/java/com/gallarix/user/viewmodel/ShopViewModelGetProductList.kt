/*
 * Sends seven query arguments to the repository on the IO dispatcher, parses the response data
 * into SpecialProductInfo objects and passes the list to the callback.
 */
package com.gallarix.user.viewmodel

import com.alibaba.fastjson.JSON
import com.gallarix.user.model.SpecialProductInfo
import com.gallarix.user.repository.ShopRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun ShopViewModel.getProductList(
    type: String,
    bigclass: String,
    the_class: String,
    the_sort: String,
    orderby: String,
    search: String,
    page: Int,
    function: (List<SpecialProductInfo>) -> Unit
) {
    val response = withContext(Dispatchers.IO) {
        // The argument order must match the repository's parameter order, because swapping two
        // String arguments would still compile.
        ShopRepository.getProductList(type, bigclass, the_class, the_sort, orderby, search, page)
    }
    if (response != null) {
        val list = JSON.parseArray(response.data, SpecialProductInfo::class.java)
        function(list)
    }
}
