/*
 * Requests one page of coupon products for the given iuid, page and size on the IO dispatcher,
 * then parses the response into a CouponProduct for the callback.
 */
package com.gallarix.user.viewmodel

import androidx.lifecycle.viewModelScope
import com.alibaba.fastjson.JSON
import com.gallarix.user.model.CouponProduct
import com.gallarix.user.repository.ShopRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

fun ShopViewModel.findProductByCoupons(
    iuid : String,
    page: Int,
    size: Int,
    function: (CouponProduct) -> Unit
) = viewModelScope.launch {
    val response = withContext(Dispatchers.IO) {
        ShopRepository.productCoupon(iuid, page, size)
    }
    // Unlike the cart and coupon list calls, this also checks the data field, so a response with
    // null data ends without calling back.
    if (response!= null && response.data != null ) {
        val couponProduct = JSON.parseObject(response.data, CouponProduct::class.java)
        function(couponProduct)
    }
}
