/*
 * Loads banners for the_type on the IO dispatcher and parses the data JSON array into a Banner
 * list for the callback.
 */
package com.gallarix.user.viewmodel

import com.alibaba.fastjson.JSON
import com.gallarix.user.model.Banner
import com.gallarix.user.repository.MineRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

//按类型加载商城轮播图
suspend fun getAllBannerMall(the_type: String, function: (List<Banner>) -> Unit) {
    val data = withContext(Dispatchers.IO) {
        MineRepository.getAllBannerMall(the_type)
    }
    // Nothing is delivered when the repository returns null.
    data?.let {
        val banners = JSON.parseArray(it.data, Banner::class.java)
        function(banners)
    }
}
