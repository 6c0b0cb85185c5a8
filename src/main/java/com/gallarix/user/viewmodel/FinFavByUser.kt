/*
 * Loads favourites for iuid on the IO dispatcher and passes the raw response data to onResult.
 */
package com.gallarix.user.viewmodel

import com.gallarix.user.repository.UserRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 获取收藏列表
 */
suspend fun finFavByUser( iuid: String,onResult: (Any?) -> Unit) {
    val response = withContext(Dispatchers.IO) {
        UserRepository.finFavByUser(iuid)
    }
    // A null response means the callback never runs.
    if (response != null) {
        onResult(response.data)
    }
}
