/*
 * Loads the shop banner on the IO dispatcher and passes the parsed ShopBannerModel to the
 * callback.
 */
package com.gallarix.user.viewmodel

import com.alibaba.fastjson.JSON
import com.gallarix.user.model.ShopBannerModel
import com.gallarix.user.repository.MineRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

//加载商店轮播图
suspend fun getAShopBanner(function: (ShopBannerModel) -> Unit) {
    val data = withContext(Dispatchers.IO) {
        MineRepository.getAShopBanner()
    }
    data?.let {
        // This uses parseObject, not parseArray, because the data field holds one object here.
        val banner = JSON.parseObject(it.data, ShopBannerModel::class.java)
        function(banner)
    }
}
