/*
 * Deletes the given cart ids through the repository on the IO dispatcher, then parses the response
 * data into a JSONObject and passes it to the callback within viewModelScope.
 */
package com.gallarix.user.viewmodel

import androidx.lifecycle.viewModelScope
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.gallarix.user.repository.ShopRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

fun ShopViewModel.deleteShopCart(ids: List<String>,function : (JSONObject) -> Unit)
        = viewModelScope.launch {
    val response = withContext(Dispatchers.IO) { ShopRepository.deleteShopCart(ids) }
    // A null response skips the callback, so callers get no signal that the delete failed.
    if (response != null) {
        val data = JSON.parseObject(response.data)
        function(data)
    }
}
