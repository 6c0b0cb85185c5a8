/*
 * Works like findCouponsByUser, but calls the repository's second coupon query and parses the
 * response data as CouponBean2 items before invoking the callback.
 */
package com.gallarix.user.viewmodel

import androidx.lifecycle.viewModelScope
import com.alibaba.fastjson.JSON
import com.gallarix.user.model.CouponBean2
import com.gallarix.user.repository.ShopRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

fun ShopViewModel.findCouponsByUser2(function : (MutableList<CouponBean2>) -> Unit) = viewModelScope.launch {
    val response = withContext(Dispatchers.IO) {
        ShopRepository.findCouponsByUser2()
    }
    if (response != null) {
        // Each array element maps to one CouponBean2, so the list passed to the callback has the
        // same order and length as the response array.
        val couponList : MutableList<CouponBean2> = JSON.parseArray(response.data, CouponBean2::class.java)
        function(couponList)
    }
}
