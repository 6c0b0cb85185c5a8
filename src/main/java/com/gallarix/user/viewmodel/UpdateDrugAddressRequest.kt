/*
 * Sends an order's new delivery contact and address to MineRepository on the IO dispatcher and
 * returns only the response code, leaving its meaning to the caller.
 */
package com.gallarix.user.viewmodel

import com.gallarix.user.repository.MineRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun updateDrugAddressRequest(
    orderId: String,
    manName: String,
    manPhone: String,
    province: String,
    city: String,
    zone: String,
    address: String,
    type: String,
    function: (Int) -> Unit
) {
    // The argument order must match updateDrugAddress's parameters exactly, since every field is a
    // plain String and a swap would still compile.
    val response =
        withContext(Dispatchers.IO) {
            MineRepository.updateDrugAddress(
                orderId,
                manName,
                manPhone,
                province,
                city,
                zone,
                address,
                type
            )
        }
    // With no response the callback never runs, so callers cannot tell failure from waiting.
    if (null != response) {
        function(response.code)
    }
}
