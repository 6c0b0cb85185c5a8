/*
 * Loads all banners on the IO dispatcher and passes the parsed Banner list to the callback.
 */
package com.gallarix.user.viewmodel

import com.alibaba.fastjson.JSON
import com.gallarix.user.model.Banner
import com.gallarix.user.repository.MineRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

//加载轮播图
suspend fun getAllBanner(function: (List<Banner>) -> Unit) {
    val data = withContext(Dispatchers.IO) {
        MineRepository.getAllBanner()
    }
    data?.let {
        val banners = JSON.parseArray(it.data, Banner::class.java)
        // The callback runs in the caller's context once withContext has returned.
        function(banners)
    }
}
