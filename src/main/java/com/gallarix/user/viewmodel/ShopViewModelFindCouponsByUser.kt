/*
 * Loads coupons from the repository on the IO dispatcher, parses the response data into a
 * CouponBean list and hands it to the callback once back in viewModelScope.
 */
package com.gallarix.user.viewmodel

import androidx.lifecycle.viewModelScope
import com.alibaba.fastjson.JSON
import com.gallarix.user.model.CouponBean
import com.gallarix.user.repository.ShopRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

fun ShopViewModel.findCouponsByUser(function : (MutableList<CouponBean>) -> Unit) = viewModelScope.launch {
    val response = withContext(Dispatchers.IO) {
        ShopRepository.findCouponsByUser()
    }
    // If the repository returns null, the callback is never called; the returned Job lets callers
    // cancel or join the request.
    if (response != null) {
        val couponList : MutableList<CouponBean> = JSON.parseArray(response.data, CouponBean::class.java)
        function(couponList)
    }
}
