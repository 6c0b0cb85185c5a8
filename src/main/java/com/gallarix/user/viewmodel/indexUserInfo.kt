/*
 * Fetches user info on the IO dispatcher and calls back with a parsed UserInfo.
 */
package com.gallarix.user.viewmodel

import com.alibaba.fastjson.JSON
import com.gallarix.user.model.UserInfo
import com.gallarix.user.repository.UserRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun indexUserInfo(function: (data: UserInfo) -> Unit) {
    withContext(Dispatchers.IO) {
        UserRepository.indexUserInfo()
    }?.run {
        // Unlike the sibling loaders, this also skips the callback when the response's data is
        // null.
        data?.run {
            function(JSON.parseObject(data, UserInfo::class.java))
        }
    }
}
