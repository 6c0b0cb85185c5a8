/*
 * Returns the raw, possibly null repository response from the IO dispatcher and leaves parsing to
 * the suspending caller.
 */
package com.gallarix.user.viewmodel

import com.gallarix.user.model.HttpResponse
import com.gallarix.user.repository.ShopRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun ShopViewModel.findProductByIndex(): HttpResponse? = withContext(Dispatchers.IO) {
    ShopRepository.findProductByIndex()
}
